package com.zenredor.sport.coach.team.model;

/**
 * Both loads do nothing and never call the listener.
 */
public class TeamListServiceImpl implements ITeamListService {
    @Override
    public void loadTeams(String ddhid, String city, String sport, String pageNum, OnTeamListener mTeamListener) {

    }

    @Override
    public void loadMyTeams(String ddhid, String pageNum, OnTeamListener mTeamListener) {

    }
}
