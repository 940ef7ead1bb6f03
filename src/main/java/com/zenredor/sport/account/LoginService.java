/*
 * Builds the request parameters for account operations (verification codes, registration, login,
 * password reset and change, profile save, head-picture upload, interest and area lists, location
 * update) and sends each one through the inherited request call with a request code. parseData
 * switches on the same codes and decides what the caller's listener receives: the raw response
 * text, the parsed ResultBean, or a list parsed from its data field. loginHuanxin works
 * separately: it signs in to the EaseMob chat SDK, loads local chat state inside the SDK callback,
 * and posts LOGIN_SUCCESS or LOGIN_FAIL to mLoginHandler, which dismisses the progress dialog and
 * moves to the next screen. Each builder method calls setRequestType before request, so
 * requestType always holds the most recent code.
 */
package com.zenredor.sport.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.framework.RequestClient;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.util.Base64Util;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.MD5Util;
import com.zenredor.sport.util.UrlDataUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService extends BaseService {

	/**
	 * Message codes for mLoginHandler only. They are separate from the request codes, although
	 * REQUEST_SPORT_TEAM_INTEREST (205) also falls in the 2xx range.
	 */
	public static final int LOGIN_FAIL = 202;
	public static final int LOGIN_SUCCESS = 201;
	/**
	 * Request codes passed to request and matched in parseData. REQUEST_SEND_CODE and
	 * REQUEST_SEND_CODE_PWD differ only in the endpoint that uses them; parseData treats both the
	 * same way.
	 */
	public static final int REQUEST_LOGIN = 101;
	public static final int REQUEST_REGIST_FIRST = 102;
	public static final int REQUEST_SEND_CODE = 103;
	public static final int REQUEST_FORGET_PWD = 104;
	public static final int REQUEST_SPORT_INTEREST = 105;
	public static final int REQUEST_SAVE_USERINFO = 106;
	public static final int REQUEST_CHANGE_PASS = 107;
	public static final int REQUEST_UPLOAD_HEADPIC = 108;
	public static final int REQUEST_AREA_INFOS = 109;
	public static final int REQUEST_SEND_CODE_PWD = 110;
	private static final int REQUEST_SPORT_TEAM_INTEREST = 205;
	/**
	 * Equals the default value of requestType, and parseData does nothing for this code.
	 */
	private static final int REQUEST_USER_LOCATION = 0;

	private OnActionListener mActionListener;

	/**
	 * Overwritten by every builder method, so one LoginService that issues several requests keeps
	 * only the last code here.
	 */
	public int requestType = 0;

	public LoginService() {
		super();
	}

	/**
	 * Set only by the Context constructor, which casts the context to BaseActivity, so a
	 * non-activity context fails with ClassCastException. The no-arg constructor leaves this null,
	 * and mLoginHandler then skips all of its UI work.
	 */
	private BaseActivity mContext;

	public void setRequestType(int flag) {
		this.requestType = flag;
	}

	public LoginService(Context context) {
		super(context);
		this.mContext = (BaseActivity) context;
	}

	/**
	 * 解析数据
	 * 
	 * @param content
	 * @param requestType
	 * @param mRequestListenr
	 */
	@Override
	protected void parseData(String content, int requestType,
			OnRequestSuccessListener mRequestListenr) {
		// Parsed once for every response before the switch. The login and save-user-info cases
		// still pass the raw content string, so those callers parse it themselves.
		ResultBean loginResult = JSON.parseObject(content, ResultBean.class);
		switch (requestType) {
		case REQUEST_LOGIN:
			if (mRequestListenr != null) {
				mRequestListenr.onRequestSuccess(content);
			}
			break;
		case REQUEST_REGIST_FIRST:
			// Code 0 means success, and only then is the data string handed on. Otherwise the
			// server's msg is shown as a toast and the listener is never called, so the caller
			// gets no failure callback.
			if (loginResult.getCode() == 0) {
				if (mRequestListenr != null) {
					mRequestListenr.onRequestSuccess(loginResult.getData());
				}
			} else {
				DialogUtil.showToast(mContext, loginResult.getMsg());
			}
			break;
		// The send-code, password and upload cases hand over the whole ResultBean whatever its
		// code, leaving the caller to check code and msg.
		case REQUEST_SEND_CODE:
			if (mRequestListenr != null) {
				mRequestListenr.onRequestSuccess(loginResult);
			}
			break;
		case REQUEST_SEND_CODE_PWD:
			if (mRequestListenr != null) {
				mRequestListenr.onRequestSuccess(loginResult);
			}
			break;
		case REQUEST_FORGET_PWD:
		case REQUEST_CHANGE_PASS:
			if (mRequestListenr != null) {
				mRequestListenr.onRequestSuccess(loginResult);
			}
			break;
		case REQUEST_SPORT_INTEREST:
			if (loginResult.getCode() == 0) {
				// The data field is expected to hold a JSON array, which is parsed into
				// SportInterest objects; the team list below uses the same bean type.
				List<SportInterest> mSportInterest = JSON.parseArray(
						loginResult.getData(), SportInterest.class);
				if (mRequestListenr != null) {
					mRequestListenr.onRequestSuccess(mSportInterest);
				}
			} else {
				DialogUtil.showToast(mContext, loginResult.getMsg());
			}
			break;
		case REQUEST_SPORT_TEAM_INTEREST:
			if (loginResult.getCode() == 0) {
				List<SportInterest> mSportInterest = JSON.parseArray(
						loginResult.getData(), SportInterest.class);
				if (mRequestListenr != null) {
					mRequestListenr.onRequestSuccess(mSportInterest);
				}
			} else {
				DialogUtil.showToast(mContext, loginResult.getMsg());
			}
			break;
		case REQUEST_SAVE_USERINFO:
			if (mRequestListenr != null) {
				mRequestListenr.onRequestSuccess(content);
			}
			break;
		case REQUEST_UPLOAD_HEADPIC:
			mRequestListenr.onRequestSuccess(loginResult);
			break;
		case REQUEST_AREA_INFOS:
			if (loginResult.getCode() == 0) {
				// Same pattern as the interest lists, but the array is parsed into
				// ProvinceDataRegist entries for the province/city picker.
				List<ProvinceDataRegist> mProvinceDataRegist = JSON.parseArray(
						loginResult.getData(), ProvinceDataRegist.class);
				if (mRequestListenr != null) {
					mRequestListenr.onRequestSuccess(mProvinceDataRegist);
				}
			} else {
				DialogUtil.showToast(mContext, loginResult.getMsg());
			}
			break;
		// updateUserLocation sends this code with a null listener, so its response is
		// intentionally dropped.
		case REQUEST_USER_LOCATION:

			break;
		default:
			break;
		}
	}

	/**
	 * Static, so it bypasses request and parseData entirely. It sends the current time in
	 * milliseconds as datelong, logs the reply, and prints and swallows any JSON parse error.
	 */
	public static void getCityList(String time) {
		String times = System.currentTimeMillis() + "";
		RequestParams params = new RequestParams();
		params.put("datelong", times);
		RequestClient.get("/city.do?method=getCityList", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						JSONObject obj;
						try {
							obj = new JSONObject(content);
							Logger.d("cityList", content);
							if (!obj.getString("code").equals("0000")) {
								obj.getJSONObject("data");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * A Handler created without a Looper binds to the looper of the thread that constructs this
	 * LoginService, so results from the SDK callback reach the activity on that thread, whichever
	 * thread the callback itself runs on.
	 */
	Handler mLoginHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The HuanXinHelper isFromHome flag picks the destination. When false, a toast is
			// shown and MainActivity starts with CLEAR_TOP. When true, the flag is reset to false
			// and HomeActivityNew starts. Either way the current activity finishes.
			case LOGIN_SUCCESS:
				if (mContext != null) {
					mContext.dissmissProgressDialog();
					if (!HuanXinHelper.getInstance().isFromHome()) {
						DialogUtil.showToast(mContext, "登录成功");
						Intent intent = new Intent(mContext, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
						mContext.finish();
					} else {
						HuanXinHelper.getInstance().setFromHome(false);
						Intent intent = new Intent(mContext,
								HomeActivityNew.class);
						mContext.startActivity(intent);
						mContext.finish();
					}
					// After the new screen starts, every activity tracked by SportApplication is
					// finished too. The list size is read again on each pass.
					for (int i = 0; i < SportApplication.getInstance()
							.getActivityList().size(); i++) {
						SportApplication.getInstance()
								.getActivityList().get(i).finish();
					}
				}
				break;
			case LOGIN_FAIL:
				if (mContext != null) {
					mContext.dissmissProgressDialog();
					// Both senders set obj to a String: the exception text or the SDK error
					// message.
					DialogUtil.showToast(mContext, msg.obj.toString());
				}
				break;
			default:
				break;
			}
		};
	};

	private Context mContext2;

	public void setActionListener(OnActionListener actionListener) {
		this.mActionListener = actionListener;
	}

	/**
	 * The password goes to the chat SDK as given, not MD5-hashed as in the server login.
	 */
	public void loginHuanxin(final String username, String password) {
		EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The user name is stored and the listeners are registered before groups,
				// conversations and contacts are loaded. An EaseMobException anywhere in this
				// block becomes LOGIN_FAIL carrying the exception text, so the progress dialog is
				// still dismissed.
				try {
					// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
					// ** manually load all local groups and
					// conversations in case we are auto login
					// 保存当前用户的用户名
					HuanXinHelper.getInstance().setCurrentUserName(username);
					// 注册群组和联系人监听
					HuanXinHelper.getInstance().registerGroupAndContactListener();
					// 获取群聊列表(群聊里面有个人，没有加入本地群聊)
					EMGroupManager.getInstance().loadAllGroups();
					// 获取聊天记录（加载获取群成员、之前设置的群名称等操作）
					EMChatManager.getInstance().loadAllConversations();
					// 获取好友列表
					EMContactManager.getInstance().getContactUserNames();
					// A failed nickname update is only logged and does not fail the login.
					if (SportApplication.currentUserNick != null) {
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										SportApplication.currentUserNick.trim());
						if (!updatenick) {
							Log.e("LoginActivity",
									"update current user nick fail");
						}
					}

					new HashMap<>();
					// Fetching groups with a null callback does not wait for the fetch;
					// LOGIN_SUCCESS is posted right after it starts.
					HuanXinHelper.getInstance().asyncFetchGroupsFromServer(null);

					mLoginHandler.sendEmptyMessage(LOGIN_SUCCESS);
				} catch (EaseMobException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = LOGIN_FAIL;
					msg.obj = e.toString();
					mLoginHandler.sendMessage(msg);
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				// The SDK's error message becomes the toast text through the LOGIN_FAIL path.
				Logger.d("loginError", message);
				Message msg = new Message();
				msg.what = LOGIN_FAIL;
				msg.obj = message;
				mLoginHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Sends the account, an FKEY derived from it, and the common parameters. Unlike sendCode4User,
	 * no progress text is passed.
	 */
	public void sendCode4Reg(String account, OnRequestSuccessListener mListener) {

		RequestParams mParams = new RequestParams();
		mParams.put("account", account);
		mParams.put("FKEY", FKEYUtil.obtainFKEY(account));
		addCommonParams(mParams);
		setRequestType(REQUEST_SEND_CODE);
		request(UrlDataUtil.sendCode4Reg_path, mParams, REQUEST_SEND_CODE,
				mListener);
	}

	/**
	 * 根据手机号码向用户发送验证码
	 * 
	 * @param account
	 * @param mListener
	 */
	public void sendCode4User(String account, OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("FKEY", FKEYUtil.obtainFKEY(account));
		addCommonParams(params);
		setRequestType(REQUEST_SEND_CODE_PWD);
		request(UrlDataUtil.sendCode4User_path, params,
				REQUEST_SEND_CODE_PWD, mListener, "正在发送验证码");
	}

	/**
	 * Both passwords are MD5-hashed before sending, so the server only ever compares hashes. type
	 * and original are fixed at "1".
	 */
	public void checkCode4Reg(String account, String password,
			String password2, String yzm, String registrationid,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("FKEY", FKEYUtil.obtainFKEY(account));
		params.put("password", MD5Util.makeMD5(password));
		params.put("password2", MD5Util.makeMD5(password2));
		params.put("yzm", yzm);
		params.put("type", "1");
		params.put("registrationid", registrationid);
		params.put("original", "1");
		addCommonParams(params);
		setRequestType(REQUEST_REGIST_FIRST);
		request(UrlDataUtil.checkCode4Reg_path, params,
				REQUEST_REGIST_FIRST, mListener);
	}

	/**
	 * The nickname is encoded with Base64Util and the numeric ids go as strings, for example
	 * cityId 12 becomes "12". Only FKEY keyed on ddhid is added here; no common parameters are
	 * added.
	 */
	public void saveUserInfo(String ddhid, String nickname, int sex,
			String birthday, int provinceId, int cityId, int countryId,
			String interest, String facephoto,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("nickname", Base64Util.encode_encode(nickname));
		params.put("sex", sex + "");
		params.put("birthday", birthday);
		params.put("provinceId", provinceId + "");
		params.put("cityId", cityId + "");
		params.put("countryId", countryId + "");
		params.put("interest", interest);
		params.put("facephoto", facephoto);
		setRequestType(REQUEST_SAVE_USERINFO);
		request(UrlDataUtil.saveUserInfo_path, params,
				REQUEST_SAVE_USERINFO, mListener, "正在保存用户信息");
	}

	/**
	 * 获取兴趣爱好列表
	 * 
	 * @param mListener
	 */
	public void getInterestList(OnRequestSuccessListener mListener) {
		// Sends an empty parameter set with a loading message; the reply is parsed as a
		// SportInterest list in parseData.
		RequestParams params = new RequestParams();
		setRequestType(REQUEST_SPORT_INTEREST);
		request(UrlDataUtil.InterestList_path, params,
				REQUEST_SPORT_INTEREST, mListener, "正在加载..");
	}

	/**
	 * 获取团队兴趣爱好列表
	 * 
	 * @param mListener
	 */
	public void getTeamInterestList(OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		setRequestType(REQUEST_SPORT_TEAM_INTEREST);
		request(UrlDataUtil.InterestList_team_path, params,
				REQUEST_SPORT_TEAM_INTEREST, mListener, "正在加载..");
	}

	/**
	 * The password is MD5-hashed. latitude and longitude are already Strings, so appending "" only
	 * matters for null, which turns into the text "null".
	 */
	public void login(String account, String password, String deviceNo,
			String latitude, String longitude, String mobileType,
			String registrationid, String os, String type, String version,
			OnRequestSuccessListener mListener) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("FKEY", FKEYUtil.obtainFKEY(account));
		params.put("password", MD5Util.makeMD5(password));
		params.put("deviceNo", deviceNo);
		params.put("latitude", latitude + "");
		params.put("longitude", longitude + "");
		params.put("mobileType", mobileType);
		params.put("registrationid", registrationid);
		params.put("os", os);
		params.put("type", type);
		params.put("version", version);
		addCommonParams(params);
		setRequestType(REQUEST_LOGIN);
		request(UrlDataUtil.login_path, params, REQUEST_LOGIN, mListener);
	}

	/**
	 * 通过验证码重设密码
	 * 
	 * @param account
	 * @param password
	 * @param yzm
	 * @param mListener
	 */
	public void updatePass(String account, String password, String yzm,
			OnRequestSuccessListener mListener) {
		// Resets a forgotten password using the verification code sent by sendCode4User. The new
		// password goes MD5-hashed.
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("FKEY", FKEYUtil.obtainFKEY(account));
		params.put("password", MD5Util.makeMD5(password));
		params.put("yzm", yzm);
		addCommonParams(params);
		setRequestType(REQUEST_FORGET_PWD);
		request(UrlDataUtil.updatePass_path, params,
				REQUEST_FORGET_PWD, mListener, "正在请求数据..");
	}

	/**
	 * 修改密码
	 * 
	 * @param ddhid
	 * @param pwd_old
	 * @param password
	 * @param password2
	 */
	public void changePass(String ddhid, String pwd_old, String password,
			String password2, OnRequestSuccessListener mListener) {
		// All three passwords, old and new, are MD5-hashed before sending.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("pwd_old", MD5Util.makeMD5(pwd_old));
		params.put("password", MD5Util.makeMD5(password));
		params.put("password2", MD5Util.makeMD5(password2));
		addCommonParams(params);
		setRequestType(REQUEST_CHANGE_PASS);
		request(UrlDataUtil.changePass_path, params,
				REQUEST_CHANGE_PASS, mListener);
	}

	/**
	 * Only the first image in Bimp.tempSelectBitmap is attached; if the list is empty, the request
	 * goes out with no file. A missing file makes params.put throw FileNotFoundException, which
	 * skips the request, so the listener is never called.
	 */
	public void uploadHeadPic(String ddhid, String fieldName,
			OnRequestSuccessListener mListener) {
		try {
			RequestParams params = new RequestParams();
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			if (Bimp.tempSelectBitmap.size() != 0) {
				File file = new File(Bimp.tempSelectBitmap.get(0).imagePath);
				params.put("file", file);
			}
			request(UrlDataUtil.uploadHeadPic_path, params,
					REQUEST_UPLOAD_HEADPIC, mListener, "正在上传数据...");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Identical to uploadHeadPic except for the endpoint; parseData handles the reply with the
	 * same REQUEST_UPLOAD_HEADPIC code.
	 */
	public void uploadHeadPic_noSaveDB(String ddhid, String fieldName,
			OnRequestSuccessListener mListener) {
		try {
			RequestParams params = new RequestParams();
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			if (Bimp.tempSelectBitmap.size() != 0) {
				File file = new File(Bimp.tempSelectBitmap.get(0).imagePath);
				params.put("file", file);
			}
			request(UrlDataUtil.uploadHeadPic_noSaveDB_path, params,
					REQUEST_UPLOAD_HEADPIC, mListener, "正在上传数据...");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取省市区地址信息
	 */
	public void findAreaInfos(OnRequestSuccessListener mListener) {
		// No parameters are sent; the reply is parsed into ProvinceDataRegist entries in
		// parseData.
		RequestParams mParams = new RequestParams();
		setRequestType(REQUEST_AREA_INFOS);
		request(UrlDataUtil.findAreaInfos_path, mParams,
				REQUEST_AREA_INFOS, mListener);

	}

	/**
	 * 将用户位置更新到服务器端
	 * 
	 * @param ddhid
	 * @param latitude
	 * @param longitude
	 */
	public void updateUserLocation(String ddhid, double latitude,
			double longitude) {
		// The coordinates are turned into text with String.valueOf, for example 31.5 becomes
		// "31.5". The request is sent with code 0 and no listener, so nothing is reported back.
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		request(UrlDataUtil.updateUserLocatioin, params,
				REQUEST_USER_LOCATION, null);
	}
}
