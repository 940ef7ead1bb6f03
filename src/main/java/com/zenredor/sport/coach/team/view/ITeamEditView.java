package com.zenredor.sport.coach.team.view;

import android.app.Activity;

import com.zenredor.sport.bean.SportInterest;

import java.io.File;
import java.util.List;

/**
 * Contract for editing an existing team. Unlike ITeamCreateView, getContext here returns an
 * Activity, and the join type getter is spelled getJoinType.
 */
public interface ITeamEditView extends ITeamView{

	void updateSportType(List<SportInterest> groups);

	void setTeamThumbUrl(String teamThumbUrl);
	
	void showLoading(String desc);
	
	String getTeamLogo();
	
	/**
	 * Separate from getTeamLogo, so the presenter can handle a local file and a String value
	 * independently.
	 */
	File getTeamLogoFile();
	
	String getJoinType();
	
	String getTeamIntroduce();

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
	Activity getContext();


	/**
	 * 获取球队名称
	 * @Method: getTeamName
	 */
	String getTeamName();

	/**
	 * 获取类目名称
	 * @Method: getSportType
	 */
	String getSportType();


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


	
}
