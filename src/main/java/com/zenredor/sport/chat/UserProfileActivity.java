/*
 * Shows a user's profile loaded from the server by the fid passed in the intent, and lets the
 * viewer chat, add the user as a friend, report, call, or edit their own notes about that user.
 * onCreate binds the views, registers a receiver for friend-agreed broadcasts and calls initView,
 * which wires the listeners and requests the profile. The success callback stores userProfile,
 * writes the user into the local contacts through UserDao, then calls initData to fill the screen
 * and choose the controls for the friendship status. Inline fields save through
 * requestUpdateUserInfo on the keyboard's done action, with onFocusChange recording which field is
 * active, while EditRemarkItemFragment screens report back through onChangeNameListener.
 */
package com.zenredor.sport.chat;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.adapter.GridViewChatHeadAdapter;
import com.zenredor.sport.bean.PhotosBean;
import com.zenredor.sport.bean.UserProfileBean;
import com.zenredor.sport.chat.adatpter.GridViewSportAdapter2;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.ReportService;
import com.zenredor.sport.dynamic.DYQFragment;
import com.zenredor.sport.dynamic.DetailBigImageActivity;
import com.zenredor.sport.dynamic.DynamicDetailFragment;
import com.zenredor.sport.dynamic.PersonalDynamicActivity;
import com.zenredor.sport.dynamic.PersonalDynamicFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.DialogAddGroup;
import com.zenredor.sport.util.DialogCommon;
import com.zenredor.sport.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 聊天详情页面
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener, EditRemarkItemFragment.OnChangeNameListener, OnActionListener, PersonalDynamicFragment.PassDyqId, AdapterView.OnItemClickListener, DYQFragment.PassDdhId, View.OnFocusChangeListener, TextView.OnEditorActionListener {

	@Bind(R.id.action_back)
	ImageView mBack;
	@Bind(R.id.action_more)
	ImageView mActionMore;
	@Bind(R.id.nav_title)
	TextView mTitle;
	@Bind(R.id.tv_nickname_value)
	TextView mDongDongNum;
	@Bind(R.id.tv_area_value)
	TextView mArea;
	@Bind(R.id.tv_sex_value)
	TextView mSex;
	@Bind(R.id.tv_age_value)
	TextView mAge;
	@Bind(R.id.ll_connect)
	LinearLayout ll_connect;

	@Bind(R.id.rl_remark_value)
	RelativeLayout mLayoutRemark;
	@Bind(R.id.tv_remark_value_value)
	TextView mRemark;

	@Bind(R.id.rl_telephone)
	RelativeLayout mLayoutTelphone;
	@Bind(R.id.tv_telephone_value)
	EditText mTelphone;
	@Bind(R.id.btn_call)
	TextView btn_call;

	@Bind(R.id.rl_discribe)
	RelativeLayout mLayoutOneWord;
	@Bind(R.id.tv_discribe_value)
	EditText mDescribe;
	@Bind(R.id.tv_sign_value)
	TextView mSign;

	@Bind(R.id.rl_report)
	RelativeLayout mBtnReport;
	@Bind(R.id.layout_remark)
	LinearLayout mLayoutRemarkLabel;
	@Bind(R.id.tv_chat)
	TextView mBtnChat;

	@Bind(R.id.gv_head)
	GridView gv_head;
	@Bind(R.id.gv_mysport)
	GridView gv_mysport;
	@Bind(R.id.tv_add)
	TextView mBtnAdd;
	@Bind(R.id.user_dynamic)
	RelativeLayout mLayoutDynamic;
	@Bind(R.id.rl_meet_info)
	RelativeLayout mLayoutMeetInfo;

	@Bind(R.id.tv_meetinfo_value)
	EditText mMeetInfoValue;
	protected UserProfileBean userProfile;

	/**
	 * Intent extra key carrying the id of the user whose profile is shown; onNewIntent reads the
	 * same key as the literal "fid".
	 */
	public static final String PARAM_FID = "fid";
	/**
	 * Result code set just before finishing when the viewer leaves this screen to open the chat.
	 */
	public static final int RESULT_FINISHED = 1001;
	/**
	 * Codes for the inline field being edited: onFocusChange sets mCurrentEdit to one of them, and
	 * onEditorAction uses it to pick the text source and the server column name.
	 */
	private static final int EDITINFO_RAMARK = 1;
	private static final int EDITINFO_MEET_INFO = 2;
	private static final int EDITINFO_ONE_WORD = 3;
	private static final int EDITINFO_TELPHONE = 4;

	@Bind(R.id.iv_arrow_remark)
	ImageView mArrowRemarkName;
	@Bind(R.id.iv_arrow_meet_info)
	ImageView mArrowRemarkMeetInfo;
	@Bind(R.id.iv_arrow_oneword)
	ImageView mArrowRemarkOneWord;
	@Bind(R.id.sc_userprofile)
	ScrollView sc_userprofile;
	@Bind(R.id.view)
	View view;

	/**
	 * Starts as the remark code, so a done action that arrives before any recorded focus change
	 * saves the remark.
	 */
	private int mCurrentEdit = EDITINFO_RAMARK;
	private UserDao userDao;

	private String fid;

	public static final String PARAM_DDHID = "ddhid";
	public static final String PARAM_FROM = "isFromMore";
	public static final String PARAM_FROM_DYNAMCI = "isFromMoreDynamic";
	/**
	 * The constant values 1 to 4 line up with the type codes handled in onChangeNameListener only
	 * for remark (1); the click handlers pass EditRemarkItemFragment's type constants instead.
	 */
	private static final int requestCode =100;
	/**
	 * Set from the "isFromDynamic" extra; when true, the dynamic row finishes this screen instead
	 * of opening a new dynamic page.
	 */
	private boolean isFromDynamic;
	private boolean isFromMoreDynamic;
	private Map<String, EaseUser> mUsers;
	private String photoUrl;
	private ChatService service;
	/**
	 * Path segments of the photo URL read from preferences for account, split on "/"; used only to
	 * check whether the last segment is headerimg.jpg.
	 */
	private String[] photo;
	/**
	 * Big image URLs of the profile photos, appended in the callback in the order of
	 * userProfile.getPhotos() and passed whole to the image viewer when a grid cell is tapped.
	 */
	private ArrayList<String>imagesList=new ArrayList<String >();
	/**
	 * When true, going back reopens UserProfileMoreActivity for the same fid.
	 */
	private boolean isFromMore=false;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The layout is set before ButterKnife.bind so the bound views exist, and userDao and
		// service are created before initView because the profile request and later saves use
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_personaldata_new);
		userDao = new UserDao(this);
		ButterKnife.bind(this);
		fid = getIntent().getStringExtra(PARAM_FID);
		isFromMore=getIntent().getBooleanExtra(PARAM_FROM,false);
		isFromMoreDynamic = getIntent().getBooleanExtra(PARAM_FROM_DYNAMCI, false);
		isFromDynamic = getIntent().getBooleanExtra("isFromDynamic",false);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_contact_agreed");
		// Registered here and unregistered in onDestroy, so the receiver only reacts while this
		// activity exists.
		registerReceiver(contactReceiver, filter);
		service = new ChatService(this);
		photoUrl = PreferenceUtil.getPhotoUrl(mContext, account);
		// Splitting assumes photoUrl is non-null; for example "a/b/headerimg.jpg" gives
		// {"a","b","headerimg.jpg"}, and the dynamic click compares that last element.
		photo = photoUrl.split("/");
		initView();

	}

	/**
	 * 当通过启动模式再次启动此Activity时，该方法被调用。 在该方法被回调前，已调用onPause()方法。在该方法被调用后，会调用onResume()方法。
	 */
	@Override
	protected void onNewIntent(Intent intent) {
        // When the activity is reused with a new intent, only the same fid keeps this screen. Any
        // other id, including a missing one, finishes it and starts a fresh instance with the new
        // intent, so that profile loads from scratch.
        String friendId=intent.getStringExtra("fid");
        if(fid.equals(friendId)){
			super.onNewIntent(intent);
		}else{
			this.finish();
			this.startActivity(intent);
		}
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	protected void initView() {
		// Attaches this activity as the listener for the controls and inline fields and hides the
		// more button until the status is known. It then requests the profile for fid on behalf of
		// ddhid; everything that depends on the profile happens in the callback.
		sc_userprofile.smoothScrollTo(0, 0);
		mUsers = HuanXinHelper.getInstance().getContactList();
		mBack.setOnClickListener(this);
		mLayoutDynamic.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
		mActionMore.setOnClickListener(this);
		mActionMore.setVisibility(View.GONE);
		btn_call.setOnClickListener(this);
		mRemark.setOnFocusChangeListener(this);
		mRemark.setOnEditorActionListener(this);

		mMeetInfoValue.setOnFocusChangeListener(this);
		mMeetInfoValue.setOnEditorActionListener(this);

		mDescribe.setOnFocusChangeListener(this);
		mDescribe.setOnEditorActionListener(this);

		mTelphone.setOnFocusChangeListener(this);
		mTelphone.setOnEditorActionListener(this);

		gv_head.setOnItemClickListener(this);
		mBtnChat.setOnClickListener(this);
		mBtnReport.setOnClickListener(this);
		service.getFriendInfoByDdhid(ddhid, fid, new OnRequestSuccessListener() {
			@Override
			public void onRequestSuccess(Object obj) {
				userProfile = (UserProfileBean) obj;
				// Photos are collected before initData runs, so imagesList follows the same order
				// as the list given to gv_head's adapter.
				List<PhotosBean> photoList=userProfile.getPhotos();
				for (int i = 0; i < photoList.size(); i++) {
					imagesList.add(photoList.get(i).getBig_url());
				}
				// A new local UserDao and contact map are used here and shadow the fields of the
				// same names; the map only decides whether the contact is already stored.
				UserDao userDao = new UserDao(UserProfileActivity.this);
				Map<String, EaseUser> mUsers = userDao.getContactList();
				if(mUsers.containsKey(fid)){
					EaseUser user=userDao.getUser(fid);
					// The display name prefers the remark (name_bz) and falls back to the nickname
					// when the remark is empty.
					if (!TextUtils.isEmpty(userProfile.getName_bz())) {
						user.setNick(userProfile.getName_bz());
						user.setNick_name(userProfile.getName_bz());
					} else {
						user.setNick(userProfile.getNick_name());
						user.setNick_name(userProfile.getNick_name());
					}
					user.setAvatar(userProfile.getPhotoUrl());
					user.setPhotoUrl(userProfile.getPhotoUrl());
					userProfile.setIsFriend(userProfile.getIsFriend());
					user.setIsFriend(userProfile.getIsFriend());
					// The existing row is deleted and saved again, replacing it with the updated
					// name, avatar and friend status.
					userDao.deleteContact(fid);
					userDao.saveContact(user);
				}else{
					// For a user not yet stored, a new contact is saved; without a remark only
					// nick_name is set, not nick, and the friend status is not copied.
					EaseUser user=new EaseUser(fid);
					user.setAvatar(userProfile.getPhotoUrl());
					if (!TextUtils.isEmpty(userProfile.getName_bz())) {
						user.setNick(userProfile.getName_bz());
						user.setNick_name(userProfile.getName_bz());
					} else {
						user.setNick_name(userProfile.getNick_name());
					}
					user.setPhotoUrl(userProfile.getPhotoUrl());
					userDao.saveContact(user);
				}
				// Refreshes the helper's contact list from the database after the write.
				HuanXinHelper.getInstance().updateDBContactList();

				initData();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Glide.get(this).clearMemory();
		unregisterReceiver(contactReceiver);
	}

	/**
	 * 加载数据
	 */
	protected void initData() {
		// Requires userProfile to be set, which is why it is called only from the profile
		// callback.
		mAge.setText(userProfile.getAge());
		// Sex code 1 shows the male string; any other value shows female.
		mSex.setText(userProfile.getSex()==1 ? getString(R.string.male) : getString(R.string.female));
		mDescribe.setText(userProfile.getOneWord());
		mDongDongNum.setText(userProfile.getDdh());
		mArea.setText(userProfile.getArea());
		mRemark.setText(userProfile.getName_bz());
		mTitle.setText(userProfile.getNick_name());
		gv_head.setAdapter(new GridViewChatHeadAdapter(getApplicationContext(), userProfile.getPhotos(), R.layout.item_personaldata_gridview));
		List<String> sportInterestList = new ArrayList<String>();
		// Interests arrive as one comma-separated string, so "run,swim" becomes two grid items; an
		// empty string leaves gv_mysport without an adapter.
		if (!TextUtils.isEmpty(userProfile.getInterest())) {
			String[] tempList = userProfile.getInterest().split(",");
			sportInterestList.addAll(Arrays.asList(tempList));
			GridViewSportAdapter2 mGridViewSportAdapter = new GridViewSportAdapter2(getApplicationContext(), sportInterestList, R.layout.item_mysport_personaldata);
			gv_mysport.setAdapter(mGridViewSportAdapter);
		}
		mTelphone.setText(userProfile.getMobile_bz());

		// The call button shows only when a phone note exists.
		if (TextUtils.isEmpty(userProfile.getMobile_bz())) {
			btn_call.setVisibility(View.GONE);
		} else {
			mTelphone.setText(userProfile.getMobile_bz());
			btn_call.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(userProfile.getMeetInfo())) {
			mMeetInfoValue.setText(userProfile.getMeetInfo());
		}
		mSign.setText(userProfile.getSign());
		// status picks the control set. -1 hides the note rows and offers both add and chat; 1
		// treats the user as a friend with chat and the more menu; 2 hides add and chat but keeps
		// the more menu; 3 only shows the more menu. Any other value leaves the layout's own
		// visibility.
		int status = userProfile.getIsFriend();

		if (status == -1) {// 表示对方还没有通过
			mActionMore.setVisibility(View.VISIBLE);
			mActionMore.setVisibility(View.GONE);
			// hideView also makes all four note rows non-clickable, whichever view is passed.
			hideView(mLayoutMeetInfo);
			hideView(mLayoutOneWord);
			hideView(mLayoutRemark);
			hideView(mLayoutRemarkLabel);
			hideView(mLayoutTelphone);
			mBtnChat.setVisibility(View.VISIBLE);
			mBtnAdd.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);

			ll_connect.setVisibility(View.VISIBLE);
		} else if (status == 1) {// 表示对方和我是好友
			ll_connect.setVisibility(View.VISIBLE);
			mActionMore.setVisibility(View.VISIBLE);
			mLayoutDynamic.setVisibility(View.VISIBLE);
			if (isFromMoreDynamic) {
				mActionMore.setVisibility(View.GONE);
			} else {
				mActionMore.setVisibility(View.VISIBLE);
			}
			mBtnChat.setVisibility(View.VISIBLE);
			mBtnAdd.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			mActionMore.setVisibility(View.VISIBLE);
		} else if (status == 2) {// 表示对方和我是黑名单
			mBtnAdd.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			mBtnChat.setVisibility(View.GONE);
			mActionMore.setVisibility(View.VISIBLE);
		} else if (status == 3) {// 表示对方还没有通过
			mActionMore.setVisibility(View.VISIBLE);
		}

		// Runs after the status branch, so viewing one's own profile overrides it and hides every
		// action and note row.
		if (ddhid.equals(fid)) {// 如果是自己,隐藏操作和备注项
			mActionMore.setVisibility(View.GONE);
			mBtnChat.setVisibility(View.GONE);
			mBtnAdd.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			mLayoutMeetInfo.setVisibility(View.GONE);
			mBtnReport.setVisibility(View.GONE);
			mLayoutRemarkLabel.setVisibility(View.GONE);

			mLayoutOneWord.setVisibility(View.GONE);
			mLayoutRemark.setVisibility(View.GONE);
			mLayoutTelphone.setVisibility(View.GONE);
			ll_connect.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Each case matches one id. The edit-row cases open EditRemarkItemFragment for fid with
		// the matching type, and the result comes back through onChangeNameListener.
		switch (v.getId()) {

			case R.id.action_back:// 后退
					// This screen is finished first; with isFromMore set, the more page is then
					// reopened with isFromProfile false.
					finish();
					if(isFromMore) {
						Intent intentBack = new Intent(UserProfileActivity.this, UserProfileMoreActivity.class);
						intentBack.putExtra("fid", fid);
						intentBack.putExtra("isFromProfile", false);
						startActivity(intentBack);
					}
				break;
			case R.id.rl_discribe:// 简介
				switchToForgment(EditRemarkItemFragment.getInstance(fid, EditRemarkItemFragment.REMARK_ONE_WORD));
				break;
			case R.id.action_more:// 更多
				// The more page is opened with isFromProfile true after this screen is finished.
				finish();
				Intent intentMore = new Intent(UserProfileActivity.this, UserProfileMoreActivity.class);
				intentMore.putExtra("fid", fid);
				intentMore.putExtra("isFromProfile", true);
				startActivity(intentMore);
				break;
			case R.id.rl_report:// 举报
				// Reporting needs a fid and a confirmation; the report's success callback does
				// nothing on screen.
				if (fid != null) {
					DialogCommon commonReport = DialogCommon.getInstance(UserProfileActivity.this, "提示", "您确定要举报对方么？");
					commonReport.showDialog();
					commonReport.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
						@Override
						public void onPositiveClickListener(View v, String value) {
							ReportService.getInstance(UserProfileActivity.this).reportPersonalInfos(ddhid, fid, new OnRequestSuccessListener() {
								@Override
								public void onRequestSuccess(Object obj) {

								}
							});
						}
					});
				}
				break;
		case R.id.user_dynamic:// 动态
					 // The dynamic page opens only if photoUrl is non-empty and its last path
					 // segment is not headerimg.jpg; otherwise a toast asks the viewer to set an
					 // avatar. When this screen was reached from a dynamic page, finishing it
					 // returns there instead of stacking another one.
					 if((!TextUtils.isEmpty(photoUrl))&&!(photo[photo.length-1].equals("headerimg.jpg"))){
						 if(isFromDynamic){
							 finish();
						 }else{
							 Intent intent1 = new Intent(mContext, PersonalDynamicActivity.class);
							 intent1.putExtra("ddhid", fid);
							 intent1.putExtra("isFromChat", true);
							 startActivity(intent1);
						 }
					 }else{
						 ToastUtil.show(mContext, "请您设置头像后使用运动圈功能");
					 }
			break;
		case R.id.rl_remark_value:// 备注
			switchToForgment(EditRemarkItemFragment.getInstance(fid, EditRemarkItemFragment.REMARK_NAME));
			break;
		case R.id.rl_telephone:// 电话
			 switchToForgment(EditRemarkItemFragment.getInstance(fid, EditRemarkItemFragment.FRIEND_TELPHONE));
			break;

		case R.id.btn_call:// 拨打电话
			// ACTION_DIAL opens the dialer with the stored number filled in rather than placing
			// the call.
			Intent intentCall = new Intent();
			intentCall.setAction(Intent.ACTION_DIAL);
			intentCall.setData(Uri.parse("tel:" + userProfile.getMobile_bz()));
			startActivity(intentCall);
			break;
		case R.id.rl_meet_info:// 相遇信息
			switchToForgment(EditRemarkItemFragment.getInstance(fid, EditRemarkItemFragment.ENCOUNTERED_RECORDS));
			break;
		case R.id.tv_chat:// 聊天
			Intent intent1 = new Intent(this, ChatActivity.class);
			intent1.putExtra("userId", fid);
			// isFriend is passed only once the profile has loaded, since userProfile is null
			// before that.
			if (userProfile != null) {
				intent1.putExtra("isFriend", userProfile.getIsFriend());
			}
			intent1.putExtra("chatType", ChatFragment.CHATTYPE_SINGLE);
			startActivity(intent1);
			// setResult comes before finish so the caller receives RESULT_FINISHED.
			setResult(RESULT_FINISHED);
			finish();
			break;
		case R.id.tv_add:// 加好友
			final DialogAddGroup dialog = DialogAddGroup.getInstance(UserProfileActivity.this, getString(R.string.app_send_validate_msg));
			dialog.setType("friend");
			dialog.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
				@Override
				public void onPositiveClickListener(View v, String value) {
					// value is the text entered in the dialog, sent with fid as the friend request
					// message.
					service.requestAddFriend(fid, value);
				}
			});
			dialog.showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Listens for the friend-agreed broadcast; when its chat_username equals fid, the screen
	 * switches to the friend controls without reloading the profile.
	 */
	private BroadcastReceiver contactReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_contact_agreed")) {// 接收到好友同意广播
				String username = intent.getStringExtra("chat_username");// 接收到参数
				if (username.equals(fid)) {// 如果是广播中的fid正好是自己对应的fid
					mLayoutDynamic.setVisibility(View.VISIBLE);
					mBtnChat.setVisibility(View.VISIBLE);
					mBtnAdd.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Hides the given view and disables clicks on all four editable rows; showView below undoes
	 * both.
	 */
	private void hideView(View view) {
		view.setVisibility(View.GONE);
		mLayoutOneWord.setClickable(false);
		mLayoutMeetInfo.setClickable(false);
		mLayoutRemark.setClickable(false);
		mLayoutTelphone.setClickable(false);
	}

	private void showView(View view) {
		view.setVisibility(View.VISIBLE);
		mLayoutOneWord.setClickable(true);
		mLayoutRemark.setClickable(true);
		mLayoutMeetInfo.setClickable(true);
		mLayoutTelphone.setClickable(true);
	}

	/**
	 * Called by EditRemarkItemFragment with the edited type and text. Each case pops the edit
	 * fragment first, then stores the text in userProfile and in the matching field; a phone edit
	 * shows the call button whatever the content.
	 */
	@Override
	public void onChangeNameListener(int type, String content) {
		switch (type) {
			case EditRemarkItemFragment.REMARK_NAME :// 修改备注名称
				popCurrentFragment();
				userProfile.setName_bz(content);
				mRemark.setText(content);
				break;
			case EditRemarkItemFragment.REMARK_ONE_WORD :// 修改简介
				popCurrentFragment();
				userProfile.setOneWord(content);
				mDescribe.setText(content);
				break;
			case EditRemarkItemFragment.ENCOUNTERED_RECORDS :// 修改相遇信息
				popCurrentFragment();
				userProfile.setMeetInfo(content);
				mMeetInfoValue.setText(content);
				break;
			case EditRemarkItemFragment.FRIEND_TELPHONE :// 修改电话
				popCurrentFragment();
				mTelphone.setText(content);
				userProfile.setMobile_bz(content);
				btn_call.setVisibility(View.VISIBLE);
				break;
		default :
			break;
		}
	}

	@Override
	public void onActionListener(Uri uri) {
		// Both back URIs pop the top fragment; the other listed URIs are accepted and ignored.
		if (uri.toString().equals("com.zenredor.sport.back")) {
			popCurrentFragment();
		} else if (uri.toString().equals("com.zenredor.sport.dynamic.PersonalDynamicFragment.back")) {
			popCurrentFragment();
		} else if (uri.toString().equals("com.zenredor.sport.dynamic.PersonalDynamicFragment")) {
		} else if (uri.toString().equals("com.zenredor.sport.dynamic.DynamicDetailFragment")) {
		} else if (uri.toString().equals("com.zenredor.sport.dynamic.PublishMessageFragment")) {
		} else if (uri.toString().equals("com.zenredor.sport.dynamic.MessageFragment")) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the full-size viewer with every photo URL and the tapped position as the starting
		// index; whichOne tells the viewer which screen opened it.
		Intent intent=new Intent(mContext,DetailBigImageActivity.class);
		intent.putStringArrayListExtra("list_photos",imagesList);
		intent.putExtra("position",position);
		intent.putExtra("ddh_id",fid);
		intent.putExtra("whichOne", UserProfileActivity.class.getName());
		startActivity(intent);
	}

	@Override
	protected void onStop() {//先调用onPause()
		super.onStop();
	}

	/**
	 * These fragment callbacks show dynamic pages inside this activity through switchToForgment.
	 */
	@Override
	public void passDyqId(String dyqId, String ddh_id) {
		switchToForgment(DynamicDetailFragment.getInstance(dyqId, ddh_id, true));
	}

	@Override
	public void passDdhIds(String ddhId) {
		switchToForgment(PersonalDynamicFragment.getInstance(ddhId, true));
	}

	@Override
	public void passDdhId(String ddhId) {
		switchToForgment(PersonalDynamicFragment.getInstance(ddhId, true));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {// 获取编辑框的焦点状态
			// Only gaining focus is recorded. Losing focus leaves mCurrentEdit as it was, so the
			// next done action still saves the last focused field.
			if (hasFocus) {
				EditText editText = (EditText) v;
				switch (v.getId()) {
					case R.id.tv_remark_value:
					mCurrentEdit = EDITINFO_RAMARK;
					break;
				case R.id.tv_telephone_value:
					mCurrentEdit = EDITINFO_TELPHONE;
					break;
				case R.id.tv_meetinfo_value:
					mCurrentEdit = EDITINFO_MEET_INFO;
					break;
				case R.id.tv_discribe_value:
					mCurrentEdit = EDITINFO_ONE_WORD;
					break;
				default:
					break;
				}
			}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's done action saves; the text is trimmed and sent under the column
		// name for mCurrentEdit.
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			String content;
			switch (mCurrentEdit) {
				case EDITINFO_RAMARK:
					content=mRemark.getText().toString().trim();
					requestUpdateUserInfo(content,"friend_remark");
					// Clearing focus and letting the remark label take focus moves focus off the
					// field after saving.
					mRemark.clearFocus();
					mLayoutRemarkLabel.setFocusable(true);
					mLayoutRemarkLabel.setFocusableInTouchMode(true);
					break;
				case EDITINFO_MEET_INFO:
					content=mMeetInfoValue.getText().toString().trim();
					requestUpdateUserInfo(content,"meetInfo");
					mMeetInfoValue.clearFocus();
					mLayoutRemarkLabel.setFocusable(true);
					mLayoutRemarkLabel.setFocusableInTouchMode(true);
					break;
				case EDITINFO_ONE_WORD:
					content=mDescribe.getText().toString().trim();
			 		requestUpdateUserInfo(content,"oneWord");
					mDescribe.clearFocus();
					mLayoutRemarkLabel.setFocusable(true);
					mLayoutRemarkLabel.setFocusableInTouchMode(true);
					break;
				case EDITINFO_TELPHONE:
					content=mTelphone.getText().toString().trim();
					requestUpdateUserInfo(content,"mobile_bz");
					mTelphone.clearFocus();
					break;
				default:
			break;
		}
	}
		// Returning false leaves the default handling of the editor action to the text view.
		return false;
	}

	private void requestUpdateUserInfo(final String content, final String colName){
		// A separate ChatService is made for each call and shadows the field of the same name.
		ChatService service=new ChatService(UserProfileActivity.this);
		service.requestUpdateFriendInfos(ddhid, fid, colName, content, new OnRequestSuccessListener() {
			@Override
			public void onRequestSuccess(Object obj) {
				// On success, a remark change also renames the local contact, if one exists. An
				// empty remark restores the nickname, so "" shows userProfile's nick_name again;
				// otherwise the remark becomes nick and nick_name. The new name is written to the
				// nick_name column before the helper's current user and contact list are
				// refreshed.
				if(colName.equals("friend_remark")){
					EaseUser user = userDao.getUser(fid);
					if(user != null){
						if(TextUtils.isEmpty(content)){
							user.setNick_name(userProfile.getNick_name());
							user.setNick(userProfile.getNick_name());
							ContentValues values = new ContentValues();
							values.put("nick_name",userProfile.getNick_name());
							userDao.updateUserInfo(fid,values);
							HuanXinHelper.getInstance().updateCurrentUser(userProfile.getNick_name());
							HuanXinHelper.getInstance().updateDBContactList();
						}else{
							user.setNick_name(content);
							user.setNick(content);
							ContentValues values = new ContentValues();
							values.put("nick_name",content);
							userDao.updateUserInfo(fid,values);
							HuanXinHelper.getInstance().updateCurrentUser(content);
							HuanXinHelper.getInstance().updateDBContactList();
						}
					}

				}else if(colName.equals("mobile_bz")){
					// A saved phone note shows the call button.
					btn_call.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}
