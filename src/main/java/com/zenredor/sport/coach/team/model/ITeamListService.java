/*
 * Loads paged team lists, either filtered by city and sport or limited to the user's own teams.
 */
package com.zenredor.sport.coach.team.model;

public interface ITeamListService extends ITeamService{
    void loadTeams(String ddhid, String city, String sport, String pageNum, OnTeamListener mTeamListener);
    void loadMyTeams(String ddhid, String pageNum, OnTeamListener mTeamListener);
}
