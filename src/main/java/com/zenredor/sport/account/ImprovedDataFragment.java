/*
 * Runs a profile-completion screen for nickname, avatar, sex, birthday, area and sport interests,
 * either empty or pre-filled from the stored LoginBean when isLogin is set. onCreate reads the
 * arguments and, in login mode, the stored profile, then builds three bottom popups. Their pickers
 * write static fields (sexInt, mBirthDay, provinceId, cityId, countryId, sportInterestID) and
 * draft values kept on SportApplication, and the views show those drafts. Submitting validates the
 * fields, uploads a newly picked avatar first when there is one, and saves the profile from the
 * static values. It then logs in again with the telephone and password from the arguments and
 * stores the returned LoginBean in preferences and a per-user database.
 */
package com.zenredor.sport.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.DataBaseConfig;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.bean.LoginBean;
import com.zenredor.sport.bean.ProvinceDataRegist;
import com.zenredor.sport.bean.ResultBean;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.pop.area.AbstractWheelTextAdapter;
import com.zenredor.sport.pop.area.ArrayWheelAdapter;
import com.zenredor.sport.pop.area.ArrayWheelAdapter2;
import com.zenredor.sport.pop.area.WheelView;
import com.zenredor.sport.pop.birthday.ScreenInfo;
import com.zenredor.sport.pop.birthday.WheelMain;
import com.zenredor.sport.pop.sex.OnWheelChangedListener;
import com.zenredor.sport.pop.sex.SexWheelAdapter;
import com.zenredor.sport.util.ActionSheetDialogUtil;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.Res;
import com.zenredor.sport.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ImprovedDataFragment extends BaseFragment implements OnClickListener
{

	/**
	 * Holds the one instance returned by both newInstance overloads; each later call reuses it and
	 * replaces its arguments.
	 */
	private static ImprovedDataFragment mInstance;
	private TextView mNavTitle;
	private TextView tv_like;
	private android.widget.EditText tv_nickname;
	private TextView tv_birthday, tv_sex;
	private ImageView riv_head;

	/**
	 * Account ID taken from the arguments in onCreate; it is sent with the avatar upload and the
	 * profile save.
	 */
	public String ddhid;
	private LoginService loginService;
	private TextView tv_area;
	private String nickname;
	private String userheadUrl;
	private StringBuilder builder;
	private String sportInterest;
	private List<ProvinceDataRegist> mProvinceDataRegist;
	private WheelView province;
	private WheelView city;
	private WheelView district;

	/**
	 * Sex label from the sex wheel. Like the other static picks below, it keeps its value across
	 * instances for as long as the class stays loaded.
	 */
	private static String sexString = "男";
	private String area;
	/**
	 * The defaults are the first district, province and city IDs. They match the default cityTxt
	 * text; the area picker reads the IDs from its wheels whenever it opens.
	 */
	private static int countryId = 110101;
	private static int provinceId = 110000;
	private static int cityId = 110100;
	/**
	 * Sent as the sex in saveUserInfo; it is set by the sex wheel's listener, the sex popup's save
	 * button and, in login mode, by onCreate.
	 */
	private static int sexInt = 1;// 0代表女，1代表男
	/**
	 * Birthday text sent to the server. It comes from the stored profile in login mode or from the
	 * date picker's save button, and is not read back from tv_birthday.
	 */
	protected static String mBirthDay;
	private WheelMain wheelMain;
	private com.zenredor.sport.pop.sex.WheelView sexWheel;
	private StringBuilder interestBuilder;
	/**
	 * Comma-ended list of interest IDs sent with the profile, filled from the stored profile or by
	 * setSportInterest.
	 */
	private static String sportInterestID;
	private TextView tv_save_area;
	private TextView tv_save_sex;
	private TextView tv_save_birthday;
	private TextView tv_cancel;
	private LinearLayout ll_popup_area;
	private com.zenredor.sport.pop.sex.WheelView sexWheelPopup;
	/**
	 * Label built by cityTxt() from the area wheels; the area popup's save button copies it to
	 * tv_area and SportApplication.
	 */
	private String cityTxt = "北京-北京市-东城区";
	private LinearLayout ll_popup_birthday;

	/**
	 * Holds the area popup content after onCreate's area setup, then is reassigned to the sex
	 * popup content by initSexPop.
	 */
	private View view;
	private android.widget.PopupWindow pop_area = null;
	private android.widget.PopupWindow pop_sex = null;
	private android.widget.PopupWindow pop_birth = null;
	/**
	 * Anchor passed to showAtLocation for all three popups; initSexPop sets it and initBirthPop
	 * sets it again, each from a fresh inflate of fragment_improvedata.
	 */
	private View parentView;
	private Button btn_login;

	private String version;

	/**
	 * Leaves isLogin out of the arguments, so onCreate and findViewById read it as false and the
	 * screen shows only SportApplication drafts.
	 */
	public static ImprovedDataFragment newInstance(String ddhid, String telephone, String password)
	{

		// Res is initialized on every call, before any instance is created or reused.
		Res.init(mContext);
		if (mInstance == null)
		{
			mInstance = new ImprovedDataFragment();
		}
		Bundle args = new Bundle();
		args.putString("ddhid", ddhid);
		args.putString("telephone", telephone);
		args.putString("password", password);
		Logger.e("Bundle", ddhid);
		mInstance.setArguments(args);
		return mInstance;
	}

	/**
	 * Same as the three-argument form but also stores isLogin, which makes onCreate load the
	 * stored LoginBean and findViewById use initViewLogined.
	 */
	public static ImprovedDataFragment newInstance(String ddhid, String telephone, String password, boolean isLogin)
	{

		Res.init(mContext);
		if (mInstance == null)
		{
			mInstance = new ImprovedDataFragment();
		}
		Bundle args = new Bundle();
		args.putString("ddhid", ddhid);
		args.putBoolean("isLogin", isLogin);
		args.putString("telephone", telephone);
		args.putString("password", password);

		Logger.e("Bundle", ddhid);
		mInstance.setArguments(args);
		return mInstance;
	}

	/**
	 * Stored profile, loaded only in login mode and null otherwise; setNickname checks for that.
	 */
	private LoginBean mData;
	private boolean isLogin = false;
	private boolean isChangeData = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without arguments only the sex and birthday popups are built, and loginService and
		// pop_area stay null.
		if (getArguments() != null)
		{
			ddhid = getArguments().getString("ddhid");
			mContext.account = PreferenceUtil.getCurrentAccount(mContext);
			loginService = new LoginService(getActivity());
			// pop_area and ll_popup_area exist only when this province list is non-empty, and the
			// rl_area click uses both.
			mProvinceDataRegist = Util.getProvince(mContext);
			isLogin = getArguments().getBoolean("isLogin");
			if (mProvinceDataRegist != null && mProvinceDataRegist.size() != 0)
			{
				view = initAreaWheel(mProvinceDataRegist);
				initAreaPop(view);
			}

			if (isLogin)
			{
				// Takes the first stored LoginBean, so login mode expects at least one row in the
				// current LiteOrm database.
				List<LoginBean> bean = LiteOrmInstance.getSingleInstance().query(LoginBean.class);
				mData = bean.get(0);
				String sexint = SportApplication.getInstance().getMySexInt();

				// A sex already picked in this session, kept in SportApplication as "1" or "0",
				// wins. Otherwise the stored "男" gives 1 and "女" gives 0, and any other value
				// leaves sexInt unchanged.
				if (TextUtils.isEmpty(sexint))
				{
					if (mData.getSex().equals("男") || mData.getSex().equals("女")) {
						if (mData.getSex().equals("男")) {
							sexInt = 1;
						} else {
							sexInt = 0;
						}
					}
					Logger.e("数据回显", "sexInt：" + mData.getSex());
				} else
				{
					sexInt = Integer.parseInt(sexint);
					Logger.e("数据回显", "sexInt：" + sexInt);
				}

				provinceId = mData.getProvinceId();
				nickname = mData.getNick_name();// 昵称
				// The city and district IDs are stored as strings; an empty one keeps the previous
				// static value, such as the default 110100 for the city.
				if (!TextUtils.isEmpty(mData.getCityId()))
				{
					cityId = Integer.valueOf(mData.getCityId());
				}
				userheadUrl = mData.getPhotoUrl();// 头像
				if (!TextUtils.isEmpty(mData.getCountryId()))
				{
					countryId = Integer.valueOf(mData.getCountryId());
				}
				// Province and city names are joined with no separator, so province "A" and city
				// "B" give "AB".
				area = "";
				if (!TextUtils.isEmpty(mData.getProvinceName()))
				{
					area = mData.getProvinceName();
				}
				if (!TextUtils.isEmpty(mData.getCityName())) {
					area = area + mData.getCityName();
				}

				mBirthDay = mData.getBirthday();// 生日

				// Each name and ID is followed by a comma, so interests a and b with IDs 3 and 7
				// yield "a,b," and "3,7,".
				builder = new StringBuilder();
				interestBuilder = new StringBuilder();
				for (int i = 0; i < mData.getInterests().size(); i++)
				{
					builder.append(mData.getInterests().get(i).getName() + ",");
					interestBuilder.append(mData.getInterests().get(i).getId() + ",");
				}
				sportInterest = builder.toString();// 兴趣爱好
				sportInterestID = interestBuilder.toString();
			}
		}

		// Built in both modes, after the arguments are read; both calls need getActivity() and
		// reassign parentView.
		initSexPop();
		initBirthPop();
	}

	// 城市选择界面
	private void initAreaPop(View view) {
		pop_area = new PopupWindow(getActivity());
		ll_popup_area = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop_area.setWidth(LayoutParams.MATCH_PARENT);
		pop_area.setHeight(LayoutParams.WRAP_CONTENT);
		pop_area.setBackgroundDrawable(new BitmapDrawable());
		// Being focusable and outside-touchable, the popup closes on a touch outside it, and
		// poponDismissListener then restores the window alpha.
		pop_area.setFocusable(true);
		pop_area.setOutsideTouchable(true);
		pop_area.setContentView(view);
		tv_save_area = (TextView) view.findViewById(R.id.tv_save);
		tv_save_area.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The IDs that belong to this label were already set by cityTxt() on each wheel
				// change and when rl_area opened the popup.
				tv_area.setText(cityTxt);
				pop_area.dismiss();
				ll_popup_area.clearAnimation();
				SportApplication.getInstance().setMyArea(cityTxt);
			}
		});
		// Clears any dim on the host window during setup; the window is dimmed only when a popup
		// is shown.
		backgroundAlpha(1f);
		pop_area.setOnDismissListener(new poponDismissListener());
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
		// Tapping the popup's root closes it without changing tv_area, though provinceId, cityId
		// and countryId keep whatever the wheels last set.
		parent.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				pop_area.dismiss();
				ll_popup_area.clearAnimation();
			}
		});
	}

	@Override
	protected View inflaterView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.fragment_improvedata, null);
	}

	@Override
	protected void findViewById(View view)
	{
		mNavTitle = (TextView) view.findViewById(R.id.nav_title);
		// The title is replaced by "注册" a few lines below, and that later text is what shows.
		mNavTitle.setText(getString(R.string.app_find));
		view.findViewById(R.id.action_back).setOnClickListener(this);
		view.findViewById(R.id.rl_nickname).setOnClickListener(this);
		view.findViewById(R.id.rl_like).setOnClickListener(this);
		view.findViewById(R.id.rl_sex).setOnClickListener(this);
		view.findViewById(R.id.rl_birthday).setOnClickListener(this);
		view.findViewById(R.id.rl_area).setOnClickListener(this);

		btn_login = (Button) view.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		tv_like = (TextView) view.findViewById(R.id.tv_like_value);
		tv_nickname = (EditText) view.findViewById(R.id.tv_nickname_value);
		tv_birthday = (TextView) view.findViewById(R.id.tv_birthday_value);
		tv_area = (TextView) view.findViewById(R.id.tv_area_value);
		tv_sex = (TextView) view.findViewById(R.id.tv_sex_value);
		riv_head = (ImageView) view.findViewById(R.id.riv_head);
		view.findViewById(R.id.action_more).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.nav_title)).setText("注册");
		riv_head.setOnClickListener(this);
		// Read again with a default of false, so the first newInstance overload, which leaves the
		// key out, leads to initView.
		isLogin = getArguments().getBoolean("isLogin", false);

		if (isLogin)
		{
			initViewLogined();
		} else
		{
			initView();
		}

		// Each edit is copied into SportApplication so that initView or initViewLogined can
		// restore the typed nickname when the view is rebuilt. setText calls, such as the one in
		// setNickname, also pass through here.
		tv_nickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String name = tv_nickname.getText().toString().trim();
				SportApplication.getInstance().setMyNickname(name);
			}
		});
	}

	/**
	 * Each field prefers the draft kept in SportApplication and falls back to the stored profile
	 * loaded in onCreate. It reads mData, so it runs only in login mode.
	 */
	private void initViewLogined()
	{
		/**
		 * 设置头像，先判断本地是否有头像，没有则加载网络图片
		 */

		if (Bimp.tempSelectBitmap.size() != 0)
		{
			Glide.with(getActivity().getApplicationContext()).load(Bimp.tempSelectBitmap.get(0).getImagePath()).placeholder(R.drawable.icon_default_teammember_head).error(R.drawable.icon_default_teammember_head).into(riv_head);
		} else
		{
			if (!TextUtils.isEmpty(userheadUrl))
			{
				Glide.with(getActivity().getApplicationContext()).load(userheadUrl).placeholder(R.drawable.icon_default_teammember_head).error(R.drawable.icon_default_teammember_head).into(riv_head);
			}
		}

		String myNickname = SportApplication.getInstance().getMyNickname();
		if (TextUtils.isEmpty(myNickname))
		{
			tv_nickname.setText(nickname);
		} else
		{
			tv_nickname.setText(myNickname);
		}

		String myArea = SportApplication.getInstance().getMyArea();
		if (TextUtils.isEmpty(myArea))
		{
			tv_area.setText(area);
		} else
		{
			tv_area.setText(myArea);
		}


		String mySex = SportApplication.getInstance().getMySex();
		if (TextUtils.isEmpty(mySex))
		{
			// The stored sex may be a word or a digit: "女" or "0" shows female, and any other
			// value, including "男" or "1", shows male.
			if (mData.getSex().equals("女") || mData.getSex().equals("0")) {
				tv_sex.setText(getString(R.string.female));
			} else {
				tv_sex.setText(getString(R.string.male));
			}
		} else
		{
			tv_sex.setText(mySex);
		}


		String myBirthDay = SportApplication.getInstance().getMyBirthDay();
		if (TextUtils.isEmpty(myBirthDay))
		{
			tv_birthday.setText(mBirthDay);
		} else
		{
			tv_birthday.setText(myBirthDay);
		}

		String mySport = SportApplication.getInstance().getMySport();
		if (TextUtils.isEmpty(mySport))
		{
			tv_like.setText(sportInterest);
		} else
		{
			tv_like.setText(mySport);
		}
	}

	/**
	 * Used outside login mode. Each field shows only the SportApplication draft, so once
	 * cancelImprovedData has cleared the drafts the fields come up empty.
	 */
	private void initView()
	{

		/**
		 * 设置头像，先判断本地是否有头像，没有则加载网络图片
		 */
		if (Bimp.tempSelectBitmap.size() != 0)
		{
			Glide.with(getActivity().getApplicationContext()).load(Bimp.tempSelectBitmap.get(0).getImagePath()).placeholder(R.drawable.icon_default_teammember_head).error(R.drawable.icon_default_teammember_head).into(riv_head);
		} else
		{
			if (!TextUtils.isEmpty(userheadUrl))
			{
				Glide.with(getActivity().getApplicationContext()).load(userheadUrl).placeholder(R.drawable.icon_default_teammember_head).error(R.drawable.icon_default_teammember_head).into(riv_head);
			}
		}

		String myNickname = SportApplication.getInstance().getMyNickname();
		tv_nickname.setText(myNickname);

		String myArea = SportApplication.getInstance().getMyArea();
		tv_area.setText(myArea);

		String mySex = SportApplication.getInstance().getMySex();
		tv_sex.setText(mySex);

		String myBirthDay = SportApplication.getInstance().getMyBirthDay();
		tv_birthday.setText(myBirthDay);

		String mySport = SportApplication.getInstance().getMySport();
		tv_like.setText(mySport);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.action_back:// 注册返回，首先弹出提示对话框，是否退出注册
				AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
				dialog.setMessage("退出编辑吗？");
				dialog.setIcon(R.drawable.ic_launcher);
				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				// Only this button leaves and clears the drafts; the negative button just closes
				// the dialog.
				dialog.setPositiveButton("退出", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						cancelImprovedData();
					}
				});
				dialog.create();
				dialog.show();
				break;
			case R.id.btn_login:
				// Declared final so the upload callback can pass it on to saveUserInfo.
				final String nickname = tv_nickname.getText().toString().trim();
				String sex = tv_sex.getText().toString().trim();
				String birthday = tv_birthday.getText().toString().trim();
				//判断生日选择
				if(TextUtils.isEmpty(nickname)){
					DialogUtil.showToast(mContext, R.string.error_empty_nickname);
				} else if(TextUtils.isEmpty(sex)){
					DialogUtil.showToast(mContext, R.string.error_empty_sex);
				} else if(TextUtils.isEmpty(birthday)){
					DialogUtil.showToast(mContext, R.string.error_empty_birthday);
				}else {
					// Expects tv_birthday to hold year, month and day separated by "-"; the month
					// and day parts must parse as integers, or parseInt throws.
					String[] nyr = birthday.split("-");
					Calendar calendar = Calendar.getInstance();
					// Today is read in GMT+8. Calendar.MONTH counts from zero, hence the +1 so it
					// matches the month in the birthday.
					calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
					String year = String.valueOf(calendar.get(Calendar.YEAR));
					String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
					String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
					int birthMonth = Integer.parseInt(nyr[1]);
					int currentMonth = Integer.parseInt(month);
					int birthDay = Integer.parseInt(nyr[2]);
					int currentDay = Integer.parseInt(day);
					// Compares only a birthday in the current year. A later month, or the same
					// month with a later day, is rejected: with today on day 10, day 12 of this
					// month fails and day 9 passes.
					if ((nyr[0].equals(year) && birthMonth > currentMonth) || (nyr[0].equals(year) && birthMonth == currentMonth && birthDay > currentDay)){
						DialogUtil.showToast(mContext, "生日不能超过当前日期");
					}else {
						String area = tv_area.getText().toString().trim();
						String interest = tv_like.getText().toString().trim();
						// validate repeats the three checks above, adds area and interest, and
						// shows at most one toast.
						boolean flag = validate(nickname, sex, birthday, area, interest);
						if (flag)
						{
							// Disabled while the requests run; each failure branch that shows a
							// server message makes it clickable again.
							btn_login.setClickable(false);
							// With a freshly picked avatar the upload runs first and saveUserInfo
							// gets the relative_url from its reply. Otherwise the existing
							// userheadUrl, or an empty string, is sent.
							if (Bimp.tempSelectBitmap.size() != 0)
							{
								// 头像文件
								mContext.showProgressDialog(getString(R.string.dialog_title_uploadpic));
								uploadimg(Bimp.tempSelectBitmap.get(0).getImagePath());
								loginService.uploadHeadPic(ddhid, "", new OnRequestSuccessListener()
								{

									@Override
									public void onRequestSuccess(Object obj)
									{
										try
										{
											ResultBean resultBean = (ResultBean) obj;
											// Code 0 means success; data is a JSON string whose
											// relative_url becomes the avatar path sent with the
											// profile.
											if (resultBean.getCode() == 0)
											{
												String data = resultBean.getData();
												JSONObject jsonObject = new JSONObject(data);
												String relative_url = jsonObject.getString("relative_url");
												saveUserInfo(relative_url, nickname);
											} else
											{
												btn_login.setClickable(true);
												DialogUtil.showToast(mContext, resultBean.getMsg());
											}
											mContext.dissmissProgressDialog();
										} catch (JSONException e)
										{
											e.printStackTrace();
										}

									}
								});
							} else
							{
								if (!TextUtils.isEmpty(userheadUrl))
								{
									saveUserInfo(userheadUrl, nickname);
								} else
								{
									saveUserInfo("", nickname);
								}
							}
						}
					}
				}
				break;
			case R.id.riv_head:
				// Clears any earlier pick before the action sheet opens; onResume loads whatever
				// picture Bimp.tempSelectBitmap holds when this screen returns.
				Bimp.tempSelectBitmap.clear();
				ActionSheetDialogUtil.ActionSheetDialog(mContext, "4");
				break;
			case R.id.rl_sex:
				sexWheelPopup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
				// All popups are anchored at the bottom of parentView. backgroundAlpha(0.5f) dims
				// the host window until poponDismissListener sets it back to 1.
				pop_sex.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				backgroundAlpha(0.5f);
				break;

			case R.id.rl_birthday:

				sexWheelPopup.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
				// Shows the date picker, whose save button is the only place in this class that
				// changes mBirthDay after onCreate.
				pop_birth.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				backgroundAlpha(0.5f);
				break;

			case R.id.rl_area:
				// The IDs are taken from the wheels before the picker is shown. If the wheels are
				// not moved, their current place is what gets saved.
				cityTxt(mProvinceDataRegist);
				Logger.e("initView", "--------------------------" + countryId + "         " + provinceId + "         " + cityId);
				ll_popup_area.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
				pop_area.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				backgroundAlpha(0.5f);
				break;

			case R.id.rl_like:
				mListener.onActionListener(Uri.parse("com.zenredor.sport.SportInterestFragment"));
				break;

			case R.id.rl_nickname:
				mListener.onActionListener(Uri.parse("com.zenredor.sport.YourNicknameFragment"));
				break;
		}

	}

	/**
	 * 完善信息时，点击返回，则返回上一界面并清空已填写的信息
	 */
	public void cancelImprovedData()
	{

		// Navigates back first, then clears the five SportApplication drafts so that a later visit
		// through initView starts empty.
		mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));

		SportApplication.getInstance().setMyArea("");
		SportApplication.getInstance().setMyBirthDay("");
		SportApplication.getInstance().setMyNickname("");
		SportApplication.getInstance().setMySex("");
		SportApplication.getInstance().setMySport("");
	}


	private void saveUserInfo(final String imgurl, String nickname)
	{
 		// getVersion also stores the version in the field; it is sent with the login that follows
 		// a successful save.
 		version = getVersion();
		mContext.showProgressDialog(getString(R.string.dialog_title_uploadpic));
		Logger.e("用户信息保存", "--------------------------" + countryId + "         " + provinceId + "         " + cityId);
		// Sends the static picks rather than the text views (sexInt, mBirthDay, the three area IDs
		// and sportInterestID); only the nickname comes from the caller.
		loginService.saveUserInfo(ddhid, nickname, sexInt, mBirthDay, provinceId, cityId, countryId, sportInterestID, imgurl, new OnRequestSuccessListener()
		{

			@Override
			public void onRequestSuccess(Object obj)
			{
				// The save reply is parsed with fastjson into ResultBean, where code 0 means
				// success. Any other code makes the button clickable again and shows the server
				// message.
				ResultBean saveResult = JSON.parseObject(obj.toString(), ResultBean.class);
				if (saveResult.getCode() != 0)
				{
					btn_login.setClickable(true);
					mContext.dissmissProgressDialog();
					DialogUtil.showToast(mContext, saveResult.getMsg());
					return;
				}
				// After a successful save the user logs in again with the telephone and password
				// from the arguments, plus the IMEI, the location in Constant, the device model
				// and the version.
				loginService.login(getArguments().getString("telephone"), getArguments().getString("password"), Util.getIMEI(mContext), Constant.latitude, Constant.longitude, Util.getBrandModel(), "", "android", "", version, new OnRequestSuccessListener()
				{

					@Override
					public void onRequestSuccess(Object obj)
					{
						try
						{
							JSONObject json = new JSONObject(obj.toString());
							// Login success is the string code "0000", unlike the numeric 0 in the
							// save reply.
							if (json.getString("code").equals("0000"))
							{
								LoginBean loginBean = JSON.parseObject(json.getString("data"), LoginBean.class);
								// Marks this mobile's profile as completed before initUserData
								// stores the session.
								PreferenceUtil.setIsAccountInfoPerfected(getActivity(), loginBean.getMobile(), true);
								initUserData(loginBean);
							} else
							{
								btn_login.setClickable(true);
								mContext.dissmissProgressDialog();
								DialogUtil.showToast(mContext, json.getString("msg"));
							}
							mContext.dissmissProgressDialog();
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * 获取版本号
	 *
	 * @return 当前应用的版本号
	 */
	private  String getVersion() {
		// Reads versionName from this app's own package and also stores it in the version field;
		// returns "" if the package lookup fails.
		PackageManager manager;
		PackageInfo info = null;
		try {
			manager = mContext.getPackageManager();
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		return version;
	}

	private boolean validate(String nickname, String sex, String birthday, String area, String interest)
	{
		// Checks nickname, sex, birthday, area and interest in that order. The first empty one
		// gets its toast and false is returned, so true means all five are non-empty.
		boolean flag;
		if (TextUtils.isEmpty(nickname))
		{
			flag = false;
			DialogUtil.showToast(mContext, R.string.error_empty_nickname);
		} else if (TextUtils.isEmpty(sex))
		{
			flag = false;
			DialogUtil.showToast(mContext, R.string.error_empty_sex);
		} else if (TextUtils.isEmpty(birthday))
		{
			flag = false;
			DialogUtil.showToast(mContext, R.string.error_empty_birthday);
		} else if (TextUtils.isEmpty(area))
		{
			flag = false;
			DialogUtil.showToast(mContext, R.string.error_empty_area);
		} else if (TextUtils.isEmpty(interest))
		{
			flag = false;
			DialogUtil.showToast(mContext, R.string.error_empty_interest);
		} else
		{
			flag = true;
		}
		return flag;
	}

	private void initBirthPop()
	{

		// Replaces the parentView set by initSexPop, which runs just before this in onCreate.
		parentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_improvedata, null);
		View timepickerview = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_birthday_regist, null);
		ScreenInfo screenInfo = new ScreenInfo(getActivity());
		// WheelMain gets the screen height before initDateTimePicker. The picker starts at today,
		// with the month passed as Calendar's zero-based value.
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);

		pop_birth = new PopupWindow(getActivity());
		// ll_popup_birthday and the parent found below are the same view, R.id.timePicker1, and
		// its click closes the popup without saving.
		ll_popup_birthday = (LinearLayout) timepickerview.findViewById(R.id.timePicker1);

		pop_birth.setWidth(LayoutParams.MATCH_PARENT);
		pop_birth.setHeight(LayoutParams.WRAP_CONTENT);
		pop_birth.setBackgroundDrawable(new BitmapDrawable());
		pop_birth.setFocusable(true);
		pop_birth.setOutsideTouchable(true);
		pop_birth.setContentView(timepickerview);
		tv_cancel = (TextView) timepickerview.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				pop_birth.dismiss();
				ll_popup_birthday.clearAnimation();
			}
		});
		tv_save_birthday = (TextView) timepickerview.findViewById(R.id.tv_save);
		tv_save_birthday.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Keeps the picked text in three places: mBirthDay for the save request,
				// tv_birthday for display and validation, and SportApplication for rebuilding the
				// view.
				String birthday = wheelMain.getTime();
				mBirthDay = birthday;
				tv_birthday.setText(birthday);
				Logger.e("tv_save_birthday",birthday);
				pop_birth.dismiss();
				ll_popup_birthday.clearAnimation();

				SportApplication.getInstance().setMyBirthDay(birthday);

			}
		});

		backgroundAlpha(1f);
		pop_birth.setOnDismissListener(new poponDismissListener());
		LinearLayout parent = (LinearLayout) timepickerview.findViewById(R.id.timePicker1);
		parent.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				pop_birth.dismiss();
				ll_popup_birthday.clearAnimation();
			}
		});
	}

	/**
	 * 性别选择
	 */
	private void initSexPop()
	{
		parentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_improvedata, null);
		// Reassigns view, which until now held the area popup content; pop_area already holds that
		// content, so only this reference changes.
		view = intSexWheel();
		pop_sex = new PopupWindow(getActivity());
		// Looks up the same id in the same content view that intSexWheel used, so sexWheelPopup
		// and sexWheel are one wheel.
		sexWheelPopup = (com.zenredor.sport.pop.sex.WheelView) view.findViewById(R.id.wheelcity_country);
		pop_sex.setWidth(LayoutParams.MATCH_PARENT);
		pop_sex.setHeight(LayoutParams.WRAP_CONTENT);
		pop_sex.setBackgroundDrawable(new BitmapDrawable());
		pop_sex.setFocusable(true);
		pop_sex.setOutsideTouchable(true);
		pop_sex.setContentView(view);
		tv_save_sex = (TextView) view.findViewById(R.id.tv_save);
		tv_save_sex.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// sexString and sexInt were already set by the wheel's change listener while it
				// scrolled. Saving shows the label and records "1" or "0" in SportApplication,
				// which onCreate reads in login mode.
				tv_sex.setText(sexString);
				pop_sex.dismiss();
				sexWheelPopup.clearAnimation();
				SportApplication.getInstance().setMySex(sexString);
				if (sexString.equals("男")) {
					SportApplication.getInstance().setMySexInt("1");
					sexInt = 1;
				} else {
					SportApplication.getInstance().setMySexInt("0");
					sexInt = 0;
				}
				Logger.e("tv_save_sex","sexInt："+sexInt);
			}
		});
		backgroundAlpha(1f);
		pop_sex.setOnDismissListener(new poponDismissListener());
		LinearLayout parent = (LinearLayout) view.findViewById(R.id.parent);
		parent.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Closing here leaves tv_sex unchanged, but sexString and sexInt already hold the
				// value the wheel was scrolled to.
				pop_sex.dismiss();
				sexWheelPopup.clearAnimation();
			}
		});
	}

	private View intSexWheel()
	{
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_sex_regist, null);

		final SexWheelAdapter adapter = new SexWheelAdapter(getActivity());
		sexWheel = (com.zenredor.sport.pop.sex.WheelView) contentView.findViewById(R.id.wheelcity_country);
		sexWheel.setViewAdapter(adapter);
		sexWheel.addChangingListener(new OnWheelChangedListener()
		{

			@Override
			public void onChanged(com.zenredor.sport.pop.sex.WheelView wheel, int oldValue, int newValue)
			{
				// Item 0 is male and any other item is female, matching the static defaults "男"
				// and 1.
				if (sexWheel.getCurrentItem() == 0)
				{
					sexString = "男";
					sexInt = 1;
				} else
				{
					sexString = "女";
					sexInt = 0;
				}
			}
		});
		// Starts on item 0, the same choice as the static defaults.
		sexWheel.setCurrentItem(0);
		return contentView;
	}

	/**
	 * 所在城市选择
	 */

	private View initAreaWheel(final List<ProvinceDataRegist> mProvinceDataRegist)
	{
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_area_regist, null);
		province = (WheelView) contentView.findViewById(R.id.wheelcity_country);
		province.setVisibleItems(3); // 设置显示行数
		province.setViewAdapter(new CountryAdapter(getActivity()));
		city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
		city.setVisibleItems(1);

		district = (WheelView) contentView.findViewById(R.id.wheelcity_ccity);
		district.setVisibleItems(1);
		// The city and district wheels start with the first province's cities and that province's
		// first city's districts, so province 0 needs at least one city.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), mProvinceDataRegist.get(0).getChilds());
		adapter.setTextSize(15);
		adapter.setTextColor(Color.parseColor("#333333"));
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
		ArrayWheelAdapter2<String> adapter2 = new ArrayWheelAdapter2<String>(getActivity(), mProvinceDataRegist.get(0).getChilds().get(0).getChilds());
		adapter2.setTextSize(15);
		adapter2.setTextColor(Color.parseColor("#333333"));
		district.setViewAdapter(adapter2);
		district.setCurrentItem(0);

		province.addChangingListener(new com.zenredor.sport.pop.area.OnWheelChangedListener()
		{

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// Cities are replaced before districts, so the city wheel is back at item 0 when
				// updateDistricts uses city 0 and cityTxt reads the wheels.
				updateCities(city, mProvinceDataRegist, newValue);
				updateDistricts(district, mProvinceDataRegist, newValue, 0);
				cityTxt(mProvinceDataRegist);
			}
		});
		city.addChangingListener(new com.zenredor.sport.pop.area.OnWheelChangedListener()
		{
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				// Districts follow the chosen city within the province the province wheel
				// currently shows.
				updateDistricts(district, mProvinceDataRegist, province.getCurrentItem(), newValue);
				cityTxt(mProvinceDataRegist);
			}
		});

		district.addChangingListener(new com.zenredor.sport.pop.area.OnWheelChangedListener()
		{
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue)
			{
				cityTxt(mProvinceDataRegist);
			}
		});

		province.setCurrentItem(0);
		city.setCurrentItem(0);
		district.setCurrentItem(0);
		return contentView;
	}

	/**
	 * Recomputes the label and the three IDs from the current wheel positions. A city without
	 * districts sets countryId to 0; otherwise the label becomes "province-city-district" and
	 * countryId the district's ID. When the province has cities the label is then rewritten as
	 * "province-city", so province P, city C and district D end as "P-C", with countryId still D's
	 * ID.
	 */
	private void cityTxt(List<ProvinceDataRegist> mProvinceDataRegist)
	{

		if (mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getChilds() == null || mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getChilds().size() == 0)
		{

			countryId = 0;
		} else
		{
			cityTxt = mProvinceDataRegist.get(province.getCurrentItem()).getTitle() + "-" + mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getTitle() + "-" + mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getChilds().get(district.getCurrentItem()).getTitle();
			countryId = mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getChilds().get(district.getCurrentItem()).getId();
		}

		if (!(mProvinceDataRegist.get(province.getCurrentItem()).getChilds() == null || mProvinceDataRegist.get(province.getCurrentItem()).getChilds().size() == 0))
		{
			cityTxt = mProvinceDataRegist.get(province.getCurrentItem()).getTitle() + "-" + mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getTitle();
		}

		// provinceId and cityId are set on every call, whichever branch ran above.
		provinceId = mProvinceDataRegist.get(province.getCurrentItem()).getId();
		cityId = mProvinceDataRegist.get(province.getCurrentItem()).getChilds().get(city.getCurrentItem()).getId();
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// Changes the alpha of the whole host window, so 0.5 dims the screen behind a popup and 1
		// restores it.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Restores full window alpha whenever any of the three popups is dismissed, whether by save,
	 * cancel or an outside touch.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener
	{
		@Override
		public void onDismiss()
		{
			backgroundAlpha(1f);
		}
	}

	/**
	 * Province wheel adapter; its item count and titles come straight from the fragment's
	 * mProvinceDataRegist field.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter
	{

		protected CountryAdapter(Context context)
		{
			super(context, R.layout.item_popupwindow_area, 0);
			setItemTextResource(R.id.wheelcity_country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount()
		{
			return mProvinceDataRegist.size();
		}

		@Override
		protected CharSequence getItemText(int index)
		{
			return mProvinceDataRegist.get(index).getTitle();
		}
	}

	private void updateCities(WheelView city2, List<ProvinceDataRegist> mProvinceDataRegist2, int index)
	{
		// Replaces the city wheel's adapter with the cities of the given province and moves the
		// wheel to the first city.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), mProvinceDataRegist2.get(index).getChilds());
		adapter.setTextSize(15);
		adapter.setTextColor(Color.parseColor("#333333"));
		city2.setViewAdapter(adapter);
		city2.setCurrentItem(0);
	}

	/**
	 * Fills the district wheel for province provinceIndex and city cityIndex and selects the first district.
	 */
	private void updateDistricts(WheelView districtWheel, List<ProvinceDataRegist> provinces, int provinceIndex, int cityIndex)
	{
		ArrayWheelAdapter2<String> adapter = new ArrayWheelAdapter2<String>(getActivity(), provinces.get(provinceIndex).getChilds().get(cityIndex).getChilds());
		adapter.setTextSize(15);
		adapter.setTextColor(Color.parseColor("#333333"));
		districtWheel.setViewAdapter(adapter);
		districtWheel.setCurrentItem(0);
	}

	public void setNickname(String nickname)
	{
		// Updates the field, the stored profile in login mode, and the EditText, whose watcher
		// also updates SportApplication's nickname. tv_nickname must already exist, so the view
		// has to be created first.
		this.nickname = nickname;
		if (mData != null) {
			mData.setNick_name(nickname);
		}
		tv_nickname.setText(nickname);
	}

	public void setSportInterest(String sportInterest,String sportInterestID)
	{
		// Keeps the names for display, puts the IDs in the static field sent by saveUserInfo, and
		// stores the names as a draft for rebuilding the view.
		isChangeData = true;
		this.sportInterest = sportInterest;
		ImprovedDataFragment.sportInterestID = sportInterestID;
		SportApplication.getInstance().setMySport(sportInterest);
		tv_like.setText(sportInterest);
	}

	/**
	 * Reads the file into memory one byte at a time and returns the bytes, or null if opening or
	 * reading throws.
	 */
	public byte[] uploadimg(String imagePath)
	{
		FileInputStream is;
		byte[] imageData = null;
		try
		{
			is = new FileInputStream(imagePath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int b = is.read();//读取一个byte,注意是一个一个的读
			while (b != -1)
			{
				baos.write(b);//把读取的byte写入内存
				b = is.read();
			}
			imageData = baos.toByteArray();//取出
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return imageData;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// riv_head is null until findViewById runs; once it exists, a newly picked avatar is
		// loaded each time the fragment resumes.
		if (Bimp.tempSelectBitmap.size() != 0 && riv_head != null)
		{
			Glide.with(getActivity().getApplicationContext()).load(Bimp.tempSelectBitmap.get(0).getImagePath()).placeholder(R.drawable.icon_default_teammember_head).error(R.drawable.icon_default_teammember_head).into(riv_head);
		}
		/**
		 * 显示主页面的给我反馈按钮
		 */
		if (MainActivity.giveFeedbackview != null)
		{
			// MainActivity.giveFeedbackview is a static view that is shown here whenever it has
			// been set.
			MainActivity.giveFeedbackview.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onAttach(Activity context)
	{
		super.onAttach(context);
		// Stores this instance on mContext so it can be reached through
		// mContext.improvedDataFragment.
		mContext.improvedDataFragment = this;
	}

	private void initUserData(LoginBean loginBean)
	{
		// Saves the new session: account and user info go into preferences, then a LiteOrm
		// database named "sport_db" plus the ddhid is opened and the LoginBean saved into it. Next
		// HuanXinHelper and SportApplication receive the user, and loginHuanxin signs in with the
		// hx_user_id.
		String currentAccount = loginBean.getMobile();
		PreferenceUtil.saveCurrentAccount(getActivity(), currentAccount);
		PreferenceUtil.saveUserInfo(mContext, loginBean.getDdhid(), loginBean.getNick_name(), loginBean.getPhotoUrl(), currentAccount);
		LiteOrmInstance.init(new DataBaseConfig(getActivity(), "sport_db" + loginBean.getDdhid()));
		LiteOrmInstance.getSingleInstance().save(loginBean);
		HuanXinHelper.getInstance().setCurrentUserName(loginBean.getDdhid());
		SportApplication.getInstance().setUserName(loginBean.getDdhid());
		SportApplication.getInstance().setUserAccount(mContext, loginBean.getMobile());
		SportApplication.currentUserNick = loginBean.getNick_name();
		loginService.loginHuanxin(loginBean.getDdhid(), loginBean.getHx_user_id());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
