package com.zenredor.sport.coach.team.model;

/**
 * Team列表界面需要的数据服务
 */
public interface ITeamService {
}
