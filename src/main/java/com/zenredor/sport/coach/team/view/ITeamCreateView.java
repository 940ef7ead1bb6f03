package com.zenredor.sport.coach.team.view;

import android.content.Context;

import com.easemob.chat.EMGroup;
import com.zenredor.sport.bean.DistrictDataRegist;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.SportInterest;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Contract between the team-creation screen and its presenter. It adds group chat, invited
 * friends, districts, pictures and member fields to the shared error and loading calls of
 * ITeamView.
 */
public interface ITeamCreateView extends ITeamView{

	EMGroup getRecentGroups();

	List<File> getTeamFace();

	void updateSportType(List<SportInterest> groups);

	void setGoupChatId(String goupChatId);

	void getFriends();

	/**
	 * The list and its type flag are passed on together as given. How type is read is left to the
	 * implementation.
	 */
	void setInviteFriends(List<ExpandListChild> expList,int type);

	/**
	 * Returns an int rather than a boolean, so callers must compare against the values the
	 * implementation defines.
	 */
	int  isCreateGroupChat();

	void setTeamThumbUrl(String teamThumbUrl);

	/**
	 * 
	 * @Method: finishActivity
	 * @Description: finish the activity
	 */
	void finishActivity();

	/**
	 * 创建页面
	 * @Method: getContext
	 */
	Context getContext();

	List<DistrictDataRegist> getDistricts();

	/**
	 * 获取类目名称
	 * @Method: getSportType
	 */
	String getSportType();

	/**
	 * 获取球队名称
	 * @Method: getTeamName
	 */
	String getTeamName();

	/**
	 * 获取群聊ID
	 * @Method: getTeamChatId
	 */
	String getTeamChatId();

	/**
	 * 获取国家编码
	 * @Method: getCountryIds
	 */
	String getCountryIds();

	/**
	 * 获取省份编码
	 * @Method: getProvinceId
	 */
	String getProvinceId();

	/**
	 * 获取城市编码
	 * @Method: getCityId
	 */
	String getCityId();

	/**
	 * 获取教练编码
	 * @Method: getCoaches
	 */
	String getCoaches();

	/**
	 * 获取队员编码
	 * @Method: getTeamMembers
	 */
	String getTeamMembers();

	/**
	 * 获取队长编码
	 * @Method: getTeamLeaders
	 */
	String getTeamLeaders();

	void showLoading(String desc);

	void onUploadTeamPictureFailed();

	File getTeamThumb();

	String getTeamLogo();

	String getTeamPictures();

	String getTeamIntroduce();

	String getTeamNotice();

	String getJoniType();

	void setTeamPictures(String pics);

	/**
	 * Group chats keyed by a String.
	 */
	Map<String, EMGroup> getLocalGroups();

	/**
	 * The name is spelled this way in the interface, and implementations must match it.
	 */
	boolean getIsAuthrised();
}
