/*
 * Edits one friend field, chosen by an int mode, in a single text box and submits it to the
 * server. onCreate reads the mode and friend id from the arguments, findViewById configures the
 * label, title, length cap and counter for that mode, and afterTextChanged keeps the counter in
 * step with typing. The done button sends the trimmed text through request. On a successful reply
 * the host activity is told which field changed and its new value, and for the remark name the
 * local contact record is updated too.
 */
package com.zenredor.sport.chat;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.GroupChatAsynService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Util;

public class EditRemarkItemFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

	/**
	 * Implemented by the host activity. param_type is one of REMARK_NAME, REMARK_ONE_WORD,
	 * FRIEND_TELPHONE or ENCOUNTERED_RECORDS, and param_value is the trimmed text the server
	 * accepted.
	 */
	public interface OnChangeNameListener {

		public void onChangeNameListener(int param_type, String param_value);
	}

	/**
	 * Argument key under which getInstance stores the int mode (one of the four constants below),
	 * which onCreate reads back.
	 */
	public static final String PARAM_NAME = "param_type";
	
	/*个性签名*/
	public static final String PARAM_REMARK_ONE_WORD = "one_word";

	/*昵称*/
	public static final String PARAM_REMARK_NAME = "remark_name";

	public static final String PARAM_FRIEND_ID = "friend_id";

	/**
	 * 电话
	 */
	public static final String PARAM_FRIEND_TELPHONE = "telphone";

	/**
	 * 碰面记录
	 */
	public static final String PARAM_ENCOUNTERED_RECORDS = "encounter_records";


	/*昵称*/
	public static final int REMARK_NAME = 1;
	
	/*个性签名*/
	public static final int REMARK_ONE_WORD = 2;

	/*电话*/
	public static final int FRIEND_TELPHONE = 3;
	
	/*碰面记录*/
	public static final int ENCOUNTERED_RECORDS = 4;

	/**
	 * Current mode, set from the arguments in onCreate and read by findViewById, afterTextChanged
	 * and onClick. It is static, so all instances share one value and the instance created last
	 * decides it.
	 */
	public static int PARAM_TYPE = 0;

	@Bind(R.id.rl_action_back)
	RelativeLayout mBack;

	@Bind(R.id.tv_done)
	TextView mBtnFinish;

	@Bind(R.id.et_input)
	EditText mEditContent;

	@Bind(R.id.label_left)
	TextView mLabel;

	@Bind(R.id.edit_num)
	TextView mTextNum;

	@Bind(R.id.nav_title)
	TextView mNavTitle;

	private ChatService mService;

	private GroupChatAsynService mGroupService;

	private String friendId;

	private String groupDesc;

	private String groupName;

	private UserDao userDao;

	/**
	 * Set in onAttach alongside mNameChangeListener; the success
	 * callbacks call this one.
	 */
	OnChangeNameListener mChangeNameListener;

	private OnChangeNameListener mNameChangeListener;

	/**
	 * Packs friendId under PARAM_FRIEND_ID and the mode under PARAM_NAME; for example,
	 * getInstance(id, FRIEND_TELPHONE) opens the phone editor.
	 */
	public static EditRemarkItemFragment getInstance(String friendId, int type) {
		EditRemarkItemFragment fragm = new EditRemarkItemFragment();
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_FRIEND_ID, friendId);
		bundle.putInt(PARAM_NAME, type);
		fragm.setArguments(bundle);
		return fragm;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGroupService = new GroupChatAsynService(getActivity());
		// getArguments() must be non-null here, so the fragment has to be created with arguments
		// as getInstance does. A missing mode key reads as 0, which matches no mode.
		PARAM_TYPE = getArguments().getInt(PARAM_NAME);
		friendId = getArguments().getString(PARAM_FRIEND_ID);
		userDao = new UserDao(getActivity());
	}

	@Override
	public void onAttach(Activity context) {
		// The cast throws ClassCastException if the host activity does not implement
		// OnChangeNameListener, so only such activities can host this fragment.
		mNameChangeListener = (OnChangeNameListener) context;
		mChangeNameListener = mNameChangeListener;
		super.onAttach(context);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_edit_content, null);
		ButterKnife.bind(this, view);
		mService = new ChatService(getActivity());
		return view;
	}

	@Override
	protected void findViewById(View view) {
		// Each branch sets a hard length cap with a LengthFilter and shows a starting count of 0
		// in the matching format string; for example, the remark name allows 10 characters and
		// uses format_edit_num10. A mode outside 1 to 4 leaves the views as inflated but still
		// gets the listeners below.
		if (PARAM_TYPE == REMARK_NAME) {// 备注名称
			mTextNum.setVisibility(View.VISIBLE);
			groupName = getArguments().getString(PARAM_REMARK_NAME);
			mEditContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(("").toString().length()), R.string.format_edit_num10));
			mLabel.setText(this.getString(R.string.app_friend_remark));
			mEditContent.setHint("");
			mNavTitle.setText(getString(R.string.app_change_friend_remark));
		} else if (PARAM_TYPE == REMARK_ONE_WORD) {
			mTextNum.setVisibility(View.VISIBLE);
			groupDesc = getArguments().getString(PARAM_REMARK_ONE_WORD);
			mLabel.setText(this.getString(R.string.app_friend_one_word));
			mEditContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(("").toString().length()), R.string.format_edit_num24));
			mNavTitle.setText(getString(R.string.app_change_friend_one_word));
			mEditContent.setHint("");
		} else if (PARAM_TYPE == FRIEND_TELPHONE) {

			// Phone mode hides the counter and limits input to digits, capped at 11.
			// afterTextChanged has no branch for this mode, so the hidden counter is not updated.
			mTextNum.setVisibility(View.GONE);
			groupDesc = getArguments().getString(PARAM_FRIEND_TELPHONE);
			mEditContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			mLabel.setText(this.getString(R.string.app_friend_telphone));
			mEditContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(("").toString().length()), R.string.format_edit_num11));
			mNavTitle.setText(getString(R.string.app_change_friend_telphone));
		    mEditContent.setHint("");
		}else if(PARAM_TYPE == ENCOUNTERED_RECORDS){//碰面记录
			mTextNum.setVisibility(View.VISIBLE);
			mEditContent.setHint("");
			mEditContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(24) });
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(("").toString().length()), R.string.format_edit_num24));
			mNavTitle.setText(getString(R.string.app_change_friend_encountered_records));
			mLabel.setText(this.getString(R.string.app_friend_encountered_records));
		}
		mEditContent.addTextChangedListener(this);
		mBtnFinish.setOnClickListener(this);
		mBack.setOnClickListener(this);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (PARAM_TYPE == REMARK_NAME) {
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(s.toString().length()), R.string.format_edit_num10));
		} else if (PARAM_TYPE == REMARK_ONE_WORD) {
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(s.toString().length()), R.string.format_edit_num24));
		}else if(PARAM_TYPE == ENCOUNTERED_RECORDS){
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(s.toString().length()), R.string.format_edit_num24));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_done:
			// Trimming turns whitespace-only input, such as three spaces, into an empty string,
			// which shows the error toast and sends nothing.
			final String content = mEditContent.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				DialogUtil.showToast(getActivity(), R.string.error_empty_content);
			} else {
				request(PARAM_TYPE, content);
			}
			break;
		case R.id.rl_action_back:
			mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			break;

		default:
			break;
		}
	}

	/**
	 * 提交好友信息修改请求
	 * @param paramType
	 * @param content
	 */
	private void request(int paramType, final String content) {

		// Each mode maps to one server field name and sends the text with BaseActivity.ddhid and
		// friendId. An unknown mode sends no request, so nothing happens.
		switch (paramType) {
		case REMARK_NAME:// 修改昵称
			
			// The server field names ("friend_remark", "oneWord", "mobile_bz", "meetInfo") are
			// fixed per mode.
			mService.requestUpdateFriendInfos(BaseActivity.ddhid, friendId, "friend_remark", content, new OnRequestSuccessListener() {

				@Override
				public void onRequestSuccess(Object obj) {
					mChangeNameListener.onChangeNameListener(REMARK_NAME, content);
					// The local update runs only when the friend is already stored in UserDao;
					// otherwise only the host is told. Both nick_name and nick are set on the
					// loaded object, but only the nick_name column is written back.
					EaseUser user = userDao.getUser(friendId);
					if (user != null) {
						user.setNick_name(content);
						user.setNick(content);
						ContentValues values = new ContentValues();
						values.put("nick_name", content);
						userDao.updateUserInfo(friendId, values);
						// Runs only after updateUserInfo has written the row.
						HuanXinHelper.getInstance().updateDBContactList();

					}
				}
			});
			break;
		case REMARK_ONE_WORD:
			mService.requestUpdateFriendInfos(BaseActivity.ddhid, friendId, "oneWord", content, new OnRequestSuccessListener() {

				@Override
				public void onRequestSuccess(Object obj) {
					// The other modes only notify the host and change no local data.
					mChangeNameListener.onChangeNameListener(REMARK_ONE_WORD, content);
				}
			});
			break;
		case FRIEND_TELPHONE:
			mService.requestUpdateFriendInfos(BaseActivity.ddhid, friendId, "mobile_bz", content, new OnRequestSuccessListener() {

				@Override
				public void onRequestSuccess(Object obj) {
					mChangeNameListener.onChangeNameListener(FRIEND_TELPHONE, content);
				}
			});
			break;
		case ENCOUNTERED_RECORDS:
			mService.requestUpdateFriendInfos(BaseActivity.ddhid, friendId, "meetInfo", content, new OnRequestSuccessListener() {

				@Override
				public void onRequestSuccess(Object obj) {
					mChangeNameListener.onChangeNameListener(ENCOUNTERED_RECORDS, content);
				}
			});
			
			break;
		default:
			break;
		}
	}
}
