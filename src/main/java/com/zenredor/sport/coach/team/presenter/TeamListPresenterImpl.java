/*
 * Loads a page of teams through TeamListServiceImpl and tells ITeamListView to show loading, then
 * to replace or extend its list, or to show the error message. Both methods send the same request
 * with the same arguments and differ only in which view method the success path calls.
 */
package com.zenredor.sport.coach.team.presenter;

import com.zenredor.sport.coach.team.model.ITeamListService;
import com.zenredor.sport.coach.team.model.OnTeamListener;
import com.zenredor.sport.coach.team.model.TeamListServiceImpl;
import com.zenredor.sport.coach.team.view.ITeamListView;

public class TeamListPresenterImpl implements ITeamListPresenter {

	private ITeamListView mTeamListView;
	private ITeamListService mTeamListService;
	public TeamListPresenterImpl(ITeamListView iTeamListView) {
		mTeamListView = iTeamListView;
		mTeamListService = new TeamListServiceImpl();
	}

	@Override
	public void refreshTeams(String ddh_id, String cityid, String sporttypeid, String pageNum) {
		mTeamListView.showLoading();
		mTeamListService.loadTeams(ddh_id, cityid, sporttypeid , pageNum, new OnTeamListener(){
			@Override
			public void onLoadSuccess(String data) {
				mTeamListView.stopLoading();
				// TODO update adapter
				mTeamListView.refreshAdapter(null);
			}
			@Override
			public void onLoadFailed(String msg) {
				mTeamListView.stopLoading();
				mTeamListView.showError(msg);
			}
		}); 
	}

	@Override
	public void loadMoreTeams(String ddh_id, String cityid, String sporttypeid, String pageNum) {
		mTeamListView.showLoading();
		// pageNum is passed through unchanged, so the caller decides which page to fetch; on
		// success the view's loadMoreAdapter is called instead of refreshAdapter.
		mTeamListService.loadTeams(ddh_id, cityid, sporttypeid , pageNum, new OnTeamListener(){
			@Override
			public void onLoadSuccess(String data) {
				mTeamListView.stopLoading();
				mTeamListView.loadMoreAdapter(null);
			}
			@Override
			public void onLoadFailed(String msg) {
				mTeamListView.stopLoading();
				mTeamListView.showError(msg);
			}
		}); 
	}

}
