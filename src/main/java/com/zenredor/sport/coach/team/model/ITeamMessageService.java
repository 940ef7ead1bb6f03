/*
 * Loads one page of messages and reports the result through an OnTeamListener.
 */
package com.zenredor.sport.coach.team.model;

public interface ITeamMessageService extends ITeamService {
    //加载该球队的留言
    void loadMessage(String ddhid, String pageNum, OnTeamListener mTeamListener);
}
