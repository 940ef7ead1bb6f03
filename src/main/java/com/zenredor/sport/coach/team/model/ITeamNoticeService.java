/*
 * Loads one page of notices and reports the result through an OnTeamListener.
 */
package com.zenredor.sport.coach.team.model;

public interface ITeamNoticeService extends ITeamService {
    //加载该团队的最新消息
    void loadNotice(String ddhid, String pageNum, OnTeamListener mTeamListener);
}
