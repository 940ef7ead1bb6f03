/*
 * Backs the team edit screen. It loads sport types for selection, uploads a chosen logo file, and
 * sends the edited fields to TeamEditServiceImpl. Loading state, errors and success are reported
 * through ITeamEditView, and each value is read from the view at the moment a call is made.
 */
package com.zenredor.sport.coach.team.presenter;

import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.coach.team.common.INetConnect;
import com.zenredor.sport.coach.team.common.NetConnectImpl;
import com.zenredor.sport.coach.team.model.ITeamEditService;
import com.zenredor.sport.coach.team.model.OnTeamListener;
import com.zenredor.sport.coach.team.model.TeamEditServiceImpl;
import com.zenredor.sport.coach.team.view.ITeamEditView;
import com.zenredor.sport.framework.OnRequestSuccessListener;

import java.io.File;
import java.util.List;

public class TeamEditPresenter implements ITeamPresenter{

	private ITeamEditView mTeamEditView;
	private ITeamEditService mTeamService;
	private INetConnect mNetConnect;

	public TeamEditPresenter(ITeamEditView iTeamEditView) {
		mTeamEditView = iTeamEditView;
		mTeamService = new TeamEditServiceImpl();
		mNetConnect = new NetConnectImpl();
	}

	/**
	 *  初始化运动类型
	 */
	public void initSportType() {
		// Makes the same sport-type request as the creation screen; only the success case is
		// handled, casting the result to a list of SportInterest.
		LoginService loginService = new LoginService(mTeamEditView.getContext());
		loginService.getTeamInterestList(new OnRequestSuccessListener(){

			@Override
			public void onRequestSuccess(Object obj) {
				List<SportInterest> mSportInterest = (List<SportInterest>) obj;
				mTeamEditView.updateSportType(mSportInterest);
			}
			
		});
	}

	/**
	 * Fields are read from the view and sent as they are, with no validation or connectivity check
	 * in this method; on success the saved text is shown through showError and the screen is
	 * closed.
	 */
	public void updateTeam(String ddhid, String teamId) {
		mTeamService.updateTeam(ddhid, teamId, mTeamEditView.getTeamLogo(),
				mTeamEditView.getTeamName(),
				mTeamEditView.getSportType(),
				mTeamEditView.getJoinType(),
				mTeamEditView.getProvinceId(),
				mTeamEditView.getCityId(),
				mTeamEditView.getCountryIds(),
				mTeamEditView.getTeamIntroduce(),
				new OnTeamListener(){

					@Override
					public void onLoadSuccess(String data) {
						super.onLoadSuccess(data);
						mTeamEditView.stopLoading();
						mTeamEditView.showError("保存成功!");
						mTeamEditView.finishActivity();
					}
					
					@Override
					public void onLoadFailed(String msg) {
						super.onLoadFailed(msg);
						mTeamEditView.stopLoading();
						mTeamEditView.showError(msg);
					}
					
				});
	}
	
	/**
	 * No upload happens when the view has no logo file; the URL returned on success goes straight
	 * to setTeamThumbUrl.
	 */
	public void uploadTeamThumb(String ddhid) {
		File file = mTeamEditView.getTeamLogoFile();
		if(file != null) {
			mTeamEditView.showLoading("正在上传头像..");
			mTeamService.uploadHeadImage(ddhid, mTeamEditView.getTeamLogoFile(), new OnTeamListener(){
				@Override
				public void onLoadSuccess(String data) {
					super.onLoadSuccess(data);
					mTeamEditView.stopLoading();
					mTeamEditView.setTeamThumbUrl(data);
				}
				@Override
				public void onLoadFailed(String msg) {
					mTeamEditView.stopLoading();
					mTeamEditView.showError(msg);
					super.onLoadFailed(msg);
				}
			});
		}
	}

}
