/*
 * Drives the team creation screen. It reads form values from ITeamCreateView, validates them and
 * submits them through TeamCreateServiceImpl, optionally creating a public chat group first so
 * that the group's id is sent with the team. It also uploads the logo and team pictures, starts a
 * friend picker and takes back its result, loads sport types, and keeps province, city and
 * district lists for cascading spinners. Those lists are shared state: initSpinner must run before
 * the item-click handlers, which change cityList and districtList in place. Progress, results and
 * errors go back through the view's loading and error methods.
 */
package com.zenredor.sport.coach.team.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMGroup;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.CityDataRegist;
import com.zenredor.sport.bean.DistrictDataRegist;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.coach.team.FriendsActivity;
import com.zenredor.sport.coach.team.SportCategoryFragment;
import com.zenredor.sport.coach.team.TeamCreateActivity;
import com.zenredor.sport.coach.team.common.INetConnect;
import com.zenredor.sport.coach.team.common.NetConnectImpl;
import com.zenredor.sport.coach.team.model.OnTeamListener;
import com.zenredor.sport.coach.team.model.TeamCreateServiceImpl;
import com.zenredor.sport.coach.team.view.ITeamCreateView;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TeamCreatePresenter implements ITeamPresenter {

	private ITeamCreateView mTeamCreateView;
	/**
	 * Starts empty and holds the URL returned by a successful logo upload.
	 */
	private String mTeamThumbUrl = "";
	private INetConnect mNetConnect;
	private TeamCreateServiceImpl mTeamCreateService;
	/**
	 * Cascade data: provinceList is loaded once in initSpinner, while cityList and districtList
	 * keep the same list objects and only have their contents replaced when a selection changes.
	 */
	private List<ProvinceDataRegist> provinceList;
	private List<CityDataRegist> cityList;
	private List<DistrictDataRegist> districtList;
	/**
	 * Current selection, seeded by initSpinner and updated only by onCityItemClickListener;
	 * selectDistrict becomes null when the chosen city has no districts.
	 */
	protected CityDataRegist selectCity;
	protected DistrictDataRegist selectDistrict;
	
	/**
	 * Nearly every method calls getContext() on the view, so the view must be able to supply a
	 * Context whenever these methods run.
	 */
	public TeamCreatePresenter(ITeamCreateView iteamCreateView) {
		mTeamCreateView = iteamCreateView;
		mTeamCreateService = new TeamCreateServiceImpl();
		mNetConnect = new NetConnectImpl();
	}

	/**
	 * Performs only the connectivity check, showing the network error when offline; when online it
	 * returns without further work.
	 */
	public void getAreas() {
		if (!mNetConnect.isNetConnected(mTeamCreateView.getContext())) {
			mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_network));
			return;
		}
		
	}

	public void getSportsCatetory() {
		if (mNetConnect.isNetConnected(mTeamCreateView.getContext())) {
			// The cast requires the view's Context to be a BaseActivity; any other Context throws
			// ClassCastException here.
			BaseActivity mContext = (BaseActivity) mTeamCreateView.getContext();
			mContext.switchToForgment(new SportCategoryFragment());
		} else {
			mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_network));
		}
	}

	/**
	 * 创建球队, 先创建群聊
	 * 
	 * @param ddhid
	 */
	public void createTeam(final String ddhid) {
		// The checks run in order and stop at the first failure: empty name, name longer than 20
		// characters (21 fails, 20 passes), empty sport type, then empty country ids; the network
		// is checked only after all of them pass.
		String teamName = mTeamCreateView.getTeamName();
		String sportType = mTeamCreateView.getSportType();
		String countryIds = mTeamCreateView.getCountryIds();
		if(TextUtils.isEmpty(teamName)) {
			mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_empty_team_name));
			return;
		} else if(teamName.length() > 20) {
			mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_empty_team_name_length));
			return;
		} else if(TextUtils.isEmpty(sportType)) {
			mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_empty_team_sport_type));
			return;
		} else if(TextUtils.isEmpty(countryIds)) {
			mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_empty_team_country_ids));
			return;
		}
		if (mNetConnect.isNetConnected(mTeamCreateView.getContext())) {
			if(mTeamCreateView.isCreateGroupChat() == 1) {
				mTeamCreateView.showLoading("正在创建群聊！");
				// The three id strings are joined directly and then split on commas, so ids are
				// separated only where a comma is present; for example "a," + "b," + "" splits to
				// [a, b] and passes, while "a" alone gives one id and stops with the invite error.
				String[] ids = (mTeamCreateView.getCoaches() + mTeamCreateView.getTeamLeaders() + mTeamCreateView.getTeamMembers()).split(",");
				if(ids.length < 2) {
					mTeamCreateView.stopLoading();
					mTeamCreateView.showError("创建失败,请邀请队员或教练!");
					return;
				}
				String groupName = mTeamCreateView.getTeamName();
				ChatService chatService = new ChatService(mTeamCreateView.getContext());
				// The group id from a successful request is passed into createTeams, so the team
				// is created only after the chat group exists; on failure this method only clears
				// the loading indicator and leaves the rest to the base listener.
				chatService.requestCreatePublicGroup(groupName, "", ids, true, new OnRequestListenerImpl(){
					@Override
					public void onRequestSuccess(Object obj) {
						EMGroup group = (EMGroup) obj;
						mTeamCreateView.stopLoading();
						mTeamCreateView.showLoading("正在创建队伍...");
						createTeams(ddhid, group.getId());
					}
					
					@Override
					public void onRequestFailed() {
						mTeamCreateView.stopLoading();
						super.onRequestFailed();
					}
				});
			} else {
				// When no group chat is wanted, an empty group id is sent.
				createTeams(ddhid, "");
			}
			
		} else {
			mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_network));
		}
	}

	/**
	 * 创建球队
	 * @param ddhid
	 * @param groupId 是否创建了群聊，没有为空
	 */
	private void createTeams(String ddhid, String groupId) {
		// Every field is read again from the view at call time rather than reusing the values
		// validated in createTeam, so after a group is created, the form as it stands when the
		// callback fires is what gets sent. On success the success text is shown through showError
		// and the screen is closed.
		mTeamCreateView.showLoading("正在创建队伍...");
		mTeamCreateService.createTeam(ddhid, mTeamCreateView.getTeamLogo(),
				mTeamCreateView.getTeamName(),
				mTeamCreateView.getSportType(),
				mTeamCreateView.getJoniType(),
				mTeamCreateView.getProvinceId(),
				mTeamCreateView.getCityId(),
				mTeamCreateView.getCountryIds(),
				mTeamCreateView.getTeamIntroduce(),
				mTeamCreateView.getTeamNotice(),
				mTeamCreateView.getTeamPictures(),
				mTeamCreateView.getCoaches(),
				mTeamCreateView.getTeamLeaders(),
				mTeamCreateView.getTeamMembers(),
				mTeamCreateView.isCreateGroupChat(), groupId, new OnTeamListener(){
					@Override
					public void onLoadSuccess(String data) {
						mTeamCreateView.stopLoading();
						super.onLoadSuccess(data);
						mTeamCreateView.showError("创建成功！");
						mTeamCreateView.finishActivity();
					}
					
					@Override
					public void onLoadFailed(String msg) {
						super.onLoadFailed(msg);
						mTeamCreateView.stopLoading();
						mTeamCreateView.showError(msg);
					}
				});
	}

	public void getFriends(int typeInvite) {
		// Request code 10001 and the "type" extra must match what onActivityForResult checks and
		// reads back, so both places have to change together.
		Intent intent = new Intent(mTeamCreateView.getContext(), FriendsActivity.class);
		intent.putExtra("type", typeInvite);
		((TeamCreateActivity)mTeamCreateView.getContext()).startActivityForResult(intent, 10001);
	}

	public void onActivityForResult(int reqCode, int resultCode, Intent data) {
		// Other request codes, a cancelled result or missing data are ignored; the invite type
		// defaults to 0 when absent, and the "friends" extra is cast without a check to a list of
		// ExpandListChild.
		if(reqCode == 10001 && resultCode == Activity.RESULT_OK && data != null) {
			int inviteType = data.getIntExtra("type", 0);
			List<ExpandListChild> mList = (List<ExpandListChild>) data.getSerializableExtra("friends");
			mTeamCreateView.setInviteFriends(mList, inviteType);
		}
	}
	
	/**
	 * 初始化 spinner   获取省市区三级联动数据
	 */
	public void initSpinner() {
		// Requires at least one province, at least one city in it and at least one district in
		// that city, because index 0 is read from each.
		provinceList = Util.getProvince(mTeamCreateView.getContext());
		// cityList is a copy of the province's child list, so the clear and addAll in
		// onProvinceItemClickListener leave that province's stored data untouched.
		cityList = new ArrayList<CityDataRegist>(provinceList.get(0).getChilds());
		// This is also a copy, so the clear in onCityItemClickListener leaves the first city's
		// stored districts untouched.
		districtList = new ArrayList<DistrictDataRegist>(cityList.get(0).getChilds());
		
		selectCity = cityList.get(0);
		selectDistrict = cityList.get(0).getChilds().get(0);
	}

	/**
	 * 当选择省事调用
	 * @param position
	 */
	public void onProvinceItemClickListener(int position) {
		// Only the city list changes here; districtList, selectCity and selectDistrict keep their
		// old values until a city is picked.
		List<CityDataRegist> mcityList = provinceList.get(position).getChilds();
		cityList.clear();
		cityList.addAll(mcityList);
	}

	/**
	 * 当选择市时调用
	 * @param position
	 */
	public void onCityItemClickListener(int position) {
		// position indexes the current cityList, which holds the cities of the province chosen
		// last. The districts are copied first and then districtList is cleared and refilled, so
		// the same list object is kept.
		List<DistrictDataRegist> districts = new ArrayList<DistrictDataRegist>();
		districts.addAll(cityList.get(position).getChilds());
		selectCity = cityList.get(position);
		districtList.clear();
		districtList.addAll(districts);
		selectDistrict = districtList.isEmpty() ? null : districtList.get(0);
	}

	/**
	 * 上传球队logo
	 * @param ddhid
	 */
	public void uploadTeamThumb(String ddhid) {
		// No upload happens when the view has no logo file; on success the returned string is both
		// stored in mTeamThumbUrl and handed to the view.
		File file = mTeamCreateView.getTeamThumb();
		if(file != null) {
			mTeamCreateView.showLoading("正在上传头像..");
			mTeamCreateService.uploadHeadImage(ddhid, mTeamCreateView.getTeamThumb(), new OnTeamListener(){
				@Override
				public void onLoadSuccess(String data) {
					super.onLoadSuccess(data);
					mTeamCreateView.stopLoading();
					mTeamThumbUrl = data;
					mTeamCreateView.setTeamThumbUrl(data);
				}
				@Override
				public void onLoadFailed(String msg) {
					mTeamCreateView.stopLoading();
					mTeamCreateView.showError(msg);
					super.onLoadFailed(msg);
				}
			});
		}
	}

	/**
	 * 上传球队图片
	 * @param ddhid
	 */
	public void uploadTeamPicture(String ddhid) {
		// Sends whatever getTeamFace returns. On success the returned string goes to
		// setTeamPictures, and on failure an empty message is replaced by the generic network
		// error text.
		mTeamCreateView.showLoading(mTeamCreateView.getContext().getString(R.string.dialog_upload_team_picture));
		mTeamCreateService.addTeamPicture(ddhid, mTeamCreateView.getTeamFace(), new OnTeamListener(){

			@Override
			public void onLoadSuccess(String data) {
				super.onLoadSuccess(data);
				mTeamCreateView.setTeamPictures(data);
				mTeamCreateView.stopLoading();
				
			}
			
			@Override
			public void onLoadFailed(String msg) {
				mTeamCreateView.stopLoading();
				super.onLoadFailed(msg);
				if(!TextUtils.isEmpty(msg)) {
					mTeamCreateView.showError(msg);
				} else {
					mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_network));
				}
			}
		});
	
	}

	/**
	 *  初始化运动类型
	 */
	public void initSportType() {
		// Only the success callback is supplied, so this presenter handles nothing on failure; the
		// result object is cast to a list of SportInterest before it reaches the view.
		LoginService loginService = new LoginService(mTeamCreateView.getContext());
		loginService.getTeamInterestList(new OnRequestSuccessListener(){

			@Override
			public void onRequestSuccess(Object obj) {
				List<SportInterest> mSportInterest = (List<SportInterest>) obj;
				mTeamCreateView.updateSportType(mSportInterest);
			}
			
		});
	}
	
	/**
	 * 检查网络
	 */
	public void checkNetwork() {
		// Shows the network error when offline; it returns no value, so callers cannot use it to
		// decide whether to continue.
		if (!mNetConnect.isNetConnected(mTeamCreateView.getContext())) {
			mTeamCreateView.showError(mTeamCreateView.getContext().getString(R.string.error_network));
			return;
		}
	}
}
