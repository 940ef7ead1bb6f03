/*
 * Holds process-wide state as one Application object reached through getInstance(): the legacy
 * logged-in user, city and location choices, profile fields and the details of the order being
 * paid, all kept only in memory. Values that must outlive the process (account, cookies, city and
 * weather JSON, per-user max ids) go through the private prefs, get and put helpers into a single
 * private SharedPreferences file. onCreate sets the instance, loads the last user from the local
 * database and initialises the request client, push and chat helpers, so other code must run after
 * it. setTag builds the push tags from the app version plus the keys of mConcerenedPublicAccount,
 * so that map must be filled before setTag is called.
 */
package com.zenredor.sport;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.easemob.chatuidemo.domain.User;
import com.easemob.easeui.domain.TopUser;
import com.zaltalia.frame.BObject;
import com.zaltalia.frame.UIApplication;
import com.zenredor.sport.chat.db.TopUserDao;
import com.zenredor.sport.entitynew.PlaceSelectEntity;
import com.zenredor.sport.entitynew.ActivitySignUp;
import com.zenredor.sport.entitynew.Order;
import com.zenredor.sport.framework.RequestClient;
import com.zenredor.sport.util.PreferenceUtil;
import com.easemob.chatuidemo.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：全局状态（当前用户、城市、订单、支付信息），按用户保存的值放在 SharedPreferences 中。
 */
public class SportApplication extends UIApplication {

	/**
	 * Every get and put uses this one file name; changing it makes all previously stored accounts,
	 * cookies and caches unreadable.
	 */
	private static final String PREFS = "sport_application";

	/**
	 * Assigned in onCreate, so getInstance returns null before the Application's onCreate has run.
	 */
	private static SportApplication instance;

	/** 旧版登录用户（my_info 表） */
	public static BObject user = new BObject();
	/** 手环是否已连接 */
	public static boolean isConnected = false;
	public static boolean isFirst = true;
	/** 本次启动是否还可提示更新 */
	public static boolean showUpdate = true;
	public static String currentUserNick = "";

	/**
	 * Static and replaced wholesale by setActivitySignUpAllList; the getter hands out this same
	 * list object, so changes made by one caller are seen by all others.
	 */
	private static List<ActivitySignUp> activitySignUpAllList = new ArrayList<ActivitySignUp>();

	/** 已关注的公众号 */
	public Map<String, String> mConcerenedPublicAccount = new HashMap<String, String>();
	public String payType;
	/**
	 * Public, but getUoi_number and setUoi_number read and write this same field.
	 */
	public String uoi_number;

	private String userName;
	/**
	 * getActivityList returns this list itself, so callers add and remove activities on shared
	 * state; final keeps the reference fixed for the app's lifetime.
	 */
	private final ArrayList<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Shared the same way through getMemoryList; each element maps a key to a list of
	 * PlaceSelectEntity.
	 */
	private final ArrayList<HashMap<String, ArrayList<PlaceSelectEntity>>> memoryList = new ArrayList<HashMap<String, ArrayList<PlaceSelectEntity>>>();
	private final ArrayList<Order> orderList = new ArrayList<Order>();
	private Map<String, User> contactList = new HashMap<String, User>();
	/**
	 * Null until the first getTopUserList call, which loads it once from TopUserDao; later calls
	 * reuse that map.
	 */
	private Map<String, TopUser> topUserList;
	/**
	 * A single LayoutParams instance returned by getMywmParams; every caller edits the same
	 * object.
	 */
	private final WindowManager.LayoutParams mywmParams = new WindowManager.LayoutParams();

	private String cityName, city_name, cityName_team, cityID, province, province_activity;
	private int item_id;
	private String currentFragment;
	private boolean locationAvaiable;
	private String myNickname, mySex, mySexInt, myBirthDay, myArea, mySport;
	private String order_type, title, uoi_number_old, phoneNum, card_no;
	private int productType;
	private float totalMoney;

	public static SportApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned right after super.onCreate, so getInstance works for everything that runs after
		// this point.
		instance = this;
		// 旧版界面：上次登录的用户
		user = new SQLite(this, "sport_db").getUser();
		// 共用的网络请求客户端（RequestClient 的静态 get/post 依赖它）
		RequestClient.getInstance(this);
		JPushInterface.init(this);
		HuanXinHelper.getInstance().init(this);
	}

	public static void setActivitySignUpAllList(List<ActivitySignUp> list) {
		activitySignUpAllList = list;
	}

	public static List<ActivitySignUp> getActivitySignUpAllList() {
		return activitySignUpAllList;
	}

	/** 当前用户的 ddhid */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Looks the file up by name on each call; MODE_PRIVATE keeps it readable only by this app.
	 */
	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private String get(Context context, String key, String def) {
		// Returns def when the key has never been written.
		return prefs(context).getString(key, def);
	}

	private void put(Context context, String key, String value) {
		// commit() writes synchronously and blocks the calling thread until the file is saved,
		// unlike apply().
		prefs(context).edit().putString(key, value).commit();
	}

	public String getUserAccount(Context context) {
		// Empty string when no account has been saved.
		return get(context, "user_account", "");
	}

	public void setUserAccount(Context context, String account) {
		put(context, "user_account", account);
	}

	/** "0" 表示没有 cookie */
	public String getCookies(Context context) {
		return get(context, "cookies", "0");
	}

	public void setCookies(Context context, String cookies) {
		put(context, "cookies", cookies);
	}

	public String getCityJson(Context context) {
		return get(context, "city_json", "");
	}

	public void setCityJson(Context context, String json) {
		put(context, "city_json", json);
	}

	public String getDatelong(Context context) {
		// Defaults to "0" when nothing has been stored yet.
		return get(context, "datelong", "0");
	}

	public void setDatelong(Context context, String datelong) {
		put(context, "datelong", datelong);
	}

	public String getMaxId(Context context, String ddhid) {
		// The key is "max_id_" plus the ddhid, so ddhid "123" reads "max_id_123"; each user keeps
		// a separate value, and the default is "0".
		return get(context, "max_id_" + ddhid, "0");
	}

	public void setMaxId(Context context, String ddhid, String maxId) {
		put(context, "max_id_" + ddhid, maxId);
	}

	public String getWeatherForecast(Context context) {
		return get(context, "weather_forecast", "");
	}

	public void setWeatherForecast(Context context, String weather) {
		put(context, "weather_forecast", weather);
	}

	public String getWeatherForecastWid(Context context) {
		return get(context, "weather_forecast_wid", "");
	}

	public void setWeatherForecastWid(Context context, String wid) {
		put(context, "weather_forecast_wid", wid);
	}

	/**
	 * 推送别名为当前用户的 ddhid
	 */
	public void setTag(Context context, String ddhid) {
		// Rebuilt on every call, so tags from an earlier call that are not added again here are
		// not kept.
		Set<String> tags = new HashSet<String>();
		// The app's version name is always one tag, alongside the followed account keys.
		tags.add(BuildConfig.VERSION_NAME);
		// 关注的公众号：公众号的推送按标签发给关注者
		tags.addAll(mConcerenedPublicAccount.keySet());
		// Sets the alias and the tags together; the null last argument means no callback is given
		// for the result.
		JPushInterface.setAliasAndTags(context, ddhid, tags, null);
	}

	/**
	 * 旧版：按消息通知设置重新设置推送别名，关闭通知时清空别名
	 */
	public void setTag() {
		// An empty ddhid is used when no user is loaded.
		String ddhid = user.isNull() ? "" : user.getString("ddhid");
		boolean notify = PreferenceUtils.getInstance(this).getSettingMsgNotification();
		// When message notification is off, an empty alias is passed instead of the ddhid.
		setTag(this, notify ? ddhid : "");
	}

	public ArrayList<Activity> getActivityList() {
		return activityList;
	}

	public ArrayList<HashMap<String, ArrayList<PlaceSelectEntity>>> getMemoryList() {
		return memoryList;
	}

	public ArrayList<Order> getOrderList() {
		return orderList;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public Map<String, TopUser> getTopUserList() {
		// Lazy load: the database is read only on the first call, and later changes in the table
		// are not picked up.
		if (topUserList == null) {
			topUserList = new TopUserDao(this).getTopUserList();
		}
		return topUserList;
	}

	public WindowManager.LayoutParams getMywmParams() {
		return mywmParams;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCityName_team() {
		return cityName_team;
	}

	public void setCityName_team(String cityName_team) {
		this.cityName_team = cityName_team;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince_activity() {
		return province_activity;
	}

	public void setProvince_activity(String province_activity) {
		this.province_activity = province_activity;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(String currentFragment) {
		this.currentFragment = currentFragment;
	}

	public void setLocationAvaiable(boolean locationAvaiable) {
		this.locationAvaiable = locationAvaiable;
	}

	public String getMyNickname() {
		return myNickname;
	}

	public void setMyNickname(String myNickname) {
		this.myNickname = myNickname;
	}

	public String getMySex() {
		return mySex;
	}

	public void setMySex(String mySex) {
		this.mySex = mySex;
	}

	public String getMySexInt() {
		return mySexInt;
	}

	public void setMySexInt(String mySexInt) {
		this.mySexInt = mySexInt;
	}

	public String getMyBirthDay() {
		return myBirthDay;
	}

	public void setMyBirthDay(String myBirthDay) {
		this.myBirthDay = myBirthDay;
	}

	public String getMyArea() {
		return myArea;
	}

	public void setMyArea(String myArea) {
		this.myArea = myArea;
	}

	public String getMySport() {
		return mySport;
	}

	public void setMySport(String mySport) {
		this.mySport = mySport;
	}

	/** "1" 场馆订单 "2" 会员卡 "3" 充值 */
	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(float totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getUoi_number() {
		return uoi_number;
	}

	public void setUoi_number(String uoi_number) {
		this.uoi_number = uoi_number;
	}

	public String getUoi_number_old() {
		return uoi_number_old;
	}

	public void setUoi_number_old(String uoi_number_old) {
		this.uoi_number_old = uoi_number_old;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
}
