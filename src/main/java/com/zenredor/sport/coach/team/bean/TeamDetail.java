/*
 * Carries one team's details as string fields with matching getters and setters. These include its
 * name, introduction, location ids, member count, sport, logo links, join type, state and the
 * people attached to it. Every value, even counts and ids, is a String stored exactly as set, so
 * parsing and validation fall to callers. The class is Serializable, so an instance can travel
 * whole as an Intent extra.
 */
package com.zenredor.sport.coach.team.bean;

import java.io.Serializable;

public class TeamDetail implements Serializable
{
	private String teamName;
	private String introduce;
	private String cityId; // 城市id
	private String provinceId; // 省id
	/**
	 * The member count is kept as text and must be parsed before any arithmetic.
	 */
	private String memNum;
	private String createTime;
	private String teamId;
	private String joinType;
	/**
	 * Held as one String despite the plural name; this class does not split it.
	 */
	private String countryIds;
	private String sportType;
	private String logo;
	private String sportName;
	private String state;

	/**
	 * Stored separately from createUser; nothing here keeps the two consistent.
	 */
	private String createID; // 创建人ID
	/**
	 * logo, logoUrl and logoUrl_src are independent fields, so setting one leaves the others
	 * unchanged.
	 */
	private String logoUrl;
	private String logoUrl_src;
	/**
	 * role and isApply are free-form strings; no allowed values are enforced here.
	 */
	private String role;
	private String isApply;
	/**
	 * leaders and coachs are single Strings, not lists; any separator format inside them is set by
	 * whoever fills them.
	 */
	private String leaders;
	private String coachs;
	private String createUser;
	private String sportPhoto;

	public String getTeamName()
	{
		return teamName;
	}

	public void setTeamName(String teamName)
	{
		this.teamName = teamName;
	}

	public String getSportType()
	{
		return sportType;
	}

	public void setSportType(String sportType)
	{
		this.sportType = sportType;
	}

	public String getIntroduce()
	{
		return introduce;
	}

	public void setIntroduce(String introduce)
	{
		this.introduce = introduce;
	}

	public String getCityId()
	{
		return cityId;
	}

	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	public String getProvinceId()
	{
		return provinceId;
	}

	public void setProvinceId(String provinceId)
	{
		this.provinceId = provinceId;
	}

	public String getMemNum()
	{
		return memNum;
	}

	public void setMemNum(String memNum)
	{
		this.memNum = memNum;
	}

	public String getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	public String getCreateID()
	{
		return createID;
	}

	public void setCreateID(String createID)
	{
		this.createID = createID;
	}

	public String getTeamId()
	{
		return teamId;
	}

	public void setTeamId(String teamId)
	{
		this.teamId = teamId;
	}

	public String getJoinType()
	{
		return joinType;
	}

	public void setJoinType(String joinType)
	{
		this.joinType = joinType;
	}

	public String getCountryIds()
	{
		return countryIds;
	}

	public void setCountryIds(String countryIds)
	{
		this.countryIds = countryIds;
	}

	public String getLogo()
	{
		return logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	public String getSportName()
	{
		return sportName;
	}

	public void setSportName(String sportName)
	{
		this.sportName = sportName;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getLogoUrl()
	{
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl)
	{
		this.logoUrl = logoUrl;
	}

	public String getLogoUrl_src()
	{
		return logoUrl_src;
	}

	public void setLogoUrl_src(String logoUrl_src)
	{
		this.logoUrl_src = logoUrl_src;
	}

	public String getRole()
	{
		return role;
	}

	public void setRole(String role)
	{
		this.role = role;
	}

	public String getIsApply()
	{
		return isApply;
	}

	public void setIsApply(String isApply)
	{
		this.isApply = isApply;
	}

	public String getLeaders()
	{
		return leaders;
	}

	public void setLeaders(String leaders)
	{
		this.leaders = leaders;
	}

	public String getCoachs()
	{
		return coachs;
	}

	public void setCoachs(String coachs)
	{
		this.coachs = coachs;
	}

	public String getCreateUser()
	{
		return createUser;
	}

	public void setCreateUser(String createUser)
	{
		this.createUser = createUser;
	}

	public String getSportPhoto()
	{
		return sportPhoto;
	}

	public void setSportPhoto(String sportPhoto)
	{
		this.sportPhoto = sportPhoto;
	}
}
