/*
 * Interface that adds refreshing and paging a team list, filtered by city and sport type, to the
 * base presenter contract.
 */
package com.zenredor.sport.coach.team.presenter;

public interface ITeamListPresenter extends ITeamPresenter {

	void refreshTeams(String ddh_id, String cityid, String sporttypeid, String pageNum);

	void loadMoreTeams(String ddh_id, String cityid, String sporttypeid, String pageNum);
}
