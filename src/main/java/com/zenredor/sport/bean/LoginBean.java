/*
 * Serializable user profile, persisted through LiteOrm with a database-assigned id. It holds
 * account, device, location, birthday and interest data as independent fields, filled only through
 * setters since no constructor is declared. Nothing here derives one field from another: each
 * crc32 field, the split birthday parts and the location name and id pairs are stored as given, so
 * a caller that changes one value must update its partner itself.
 */
package com.zenredor.sport.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginBean implements Serializable {
	/**
	 * 用户图片
	 */
	private String photoUrl;
	/**
	 * 用户状态
	 */
	private String status;
	/**
	 * 用户id
	 */
	private String ddhid;
	/**
	 * 用户名
	 */
	private String nick_name;
	/**
	 * 注册时间
	 */
	private String update_at;
	/**
	 * 注册类型
	 */
	private int logintype;
	/**
	 * 县区id
	 */
	private String cityId;

	/**
	 * 绑定手环的设备id
	 */
	private String bracelet_id;
	/** 
	 *环信ID 
	 */
	private String hx_user_id;
	/**
	 * 生日
	 */
	private String birthday;
	/**
	 * 设备编号
	 */
	private String ddh;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * crc32校验后的手机号
	 */
	private String mobile_crc32;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 省份id
	 */
	private int provinceId;
	/**
	 * 地区id
	 */
	private String countryId;
	/**
	 * 生日年
	 */
	private String srYear;
	/**
	 * 生日月
	 */
	private String srMonth;
	/**
	 * 生日天
	 */
	private int srDay;
	/**
	 * 用户名crc32
	 */
	private String nick_name_crc32;
	/**
	 * 用户密码crc32
	 */
	private String pass_crc32;
	/**
	 * 设备登录三方获取
	 */
	private String registrationid;

	/**
	 * 设备ddh_crc32
	 */
	private String ddh_crc32;
	/**
	 * 群聊数量
	 */
	private int qunssize;
	/**
	 * 讨论组数量
	 */
	private int discussSize;
	/**
	 * 类型
	 */
	private String type;
    /**
     * id
     */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;
	private String sign;
	/**
	 * 所在省
	 */
	private String provinceName;
	/**
	 * 所在市
	 */
	private String cityName;
	/**
	 * 运动兴趣
	 */
	private List<SportInterest> interests = new ArrayList<SportInterest>();
	/**
	 * 国家
	 */
	private String countryName;
	/**
	 * Kept as strings, not booleans, like isShowNearby and isStop; any comparison against flag
	 * values happens outside this class.
	 */
	private String isUsable;
	/**
	 * Held next to pass_crc32 with no link between them; setPass does not refresh the checksum.
	 */
	private String pass;

	/**
	 * bracelet_type is a separate string; setting bracelet_id through setBracelet_id leaves it
	 * unchanged.
	 */
	public String getBracelet_id() {
		return bracelet_id;
	}

	public void setBracelet_id(String bracelet_id) {
		this.bracelet_id = bracelet_id;
	}

	/**
	 * deviceId and bracelet_id are separate fields with separate setters, and neither updates the
	 * other.
	 */
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getBracelet_type() {
		return bracelet_type;
	}

	public void setBracelet_type(String bracelet_type) {
		this.bracelet_type = bracelet_type;
	}

	/**
	 * 手环类型
	 */
	private String bracelet_type;
	private String deviceId;

	public String getIsShowNearby() {
		return isShowNearby;
	}

	public void setIsShowNearby(String isShowNearby) {
		this.isShowNearby = isShowNearby;
	}

	public String getIsStop() {
		return isStop;
	}

	public void setIsStop(String isStop) {
		this.isStop = isStop;
	}

	/**
	 * 是否显示在附近人
	 */
	private String isShowNearby;
	/**
	 * 是否被停用
	 */
	private String isStop;

	/**
	 * Stays 0 on a new object until LiteOrm inserts the row and the database assigns the value.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Starts as an empty ArrayList, so it is non-null unless setInterests is given null; the
	 * setter stores the caller's list without copying.
	 */
	public List<SportInterest> getInterests() {
		return interests;
	}

	public void setInterests(List<SportInterest> interests) {
		this.interests = interests;
	}

	public String getDdhid() {
		return ddhid;
	}

	public void setDdhid(String ddhid) {
		this.ddhid = ddhid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Fixed at 1 so serialized copies keep the same version after fields change, instead of a
	 * version computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public String getBirthday() {
		return birthday;
	}

	public String getMobile_crc32() {
		return mobile_crc32;
	}

	public String getSrMonth() {
		return srMonth;
	}

	public String getSign() {
		return sign;
	}

	public String getCityId() {
		return cityId;
	}

	public String getType() {
		return type;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getSrYear() {
		return srYear;
	}

	public String getHx_user_id() {
		return hx_user_id;
	}

	public String getNick_name_crc32() {
		return nick_name_crc32;
	}

	public String getDdh_crc32() {
		return ddh_crc32;
	}

	/**
	 * Returns the stored text exactly as set; no hashing or masking happens here.
	 */
	public String getPass() {
		return pass;
	}

	public String getMobile() {
		return mobile;
	}

	public String getDdh() {
		return ddh;
	}

	public String getPass_crc32() {
		return pass_crc32;
	}

	/**
	 * provinceId and srDay are ints while cityId, countryId, srYear and srMonth are strings, so
	 * values move between these fields only through explicit conversion.
	 */
	public int getProvinceId() {
		return provinceId;
	}

	/**
	 * Not kept in step with birthday: setBirthday leaves srYear, srMonth and srDay untouched, and
	 * the reverse also holds.
	 */
	public int getSrDay() {
		return srDay;
	}

	public String getNick_name() {
		return nick_name;
	}

	/**
	 * logintype, qunssize and discussSize default to 0 until set.
	 */
	public int getLogintype() {
		return logintype;
	}

	public int getQunssize() {
		return qunssize;
	}

	public int getDiscussSize() {
		return discussSize;
	}

	public String getRegistrationid() {
		return registrationid;
	}

	public String getUpdate_at() {
		return update_at;
	}

	public String getStatus() {
		return status;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Stores the given checksum text as is; nothing here computes it from mobile, and the same
	 * applies to the other crc32 setters.
	 */
	public void setMobile_crc32(String mobile_crc32) {
		this.mobile_crc32 = mobile_crc32;
	}

	public void setSrMonth(String srMonth) {
		this.srMonth = srMonth;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSrYear(String srYear) {
		this.srYear = srYear;
	}

	public String getIsUsable() {
		return isUsable;
	}

	public void setIsUsable(String isUsable) {
		this.isUsable = isUsable;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setHx_user_id(String hx_user_id) {
		this.hx_user_id = hx_user_id;
	}

	public void setNick_name_crc32(String nick_name_crc32) {
		this.nick_name_crc32 = nick_name_crc32;
	}

	public void setDdh_crc32(String ddh_crc32) {
		this.ddh_crc32 = ddh_crc32;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setDdh(String ddh) {
		this.ddh = ddh;
	}

	public void setPass_crc32(String pass_crc32) {
		this.pass_crc32 = pass_crc32;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public void setSrDay(int srDay) {
		this.srDay = srDay;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setLogintype(int logintype) {
		this.logintype = logintype;
	}

	public void setQunssize(int qunssize) {
		this.qunssize = qunssize;
	}

	public void setDiscussSize(int discussSize) {
		this.discussSize = discussSize;
	}

	public void setRegistrationid(String registrationid) {
		this.registrationid = registrationid;
	}

	public void setUpdate_at(String update_at) {
		this.update_at = update_at;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	/**
	 * countryName sits beside countryId without any lookup between them; provinceName and cityName
	 * pair with their ids the same way.
	 */
	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}


}
