/*
 * One editing screen with three modes, chosen by an int in the arguments: group chat name, group
 * description and friend remark. onCreate copies the mode into the static PARAM_TYPE.
 * findViewById, afterTextChanged and onClick all branch on it to pick the title, a length cap (12,
 * 24 or 10) and the counter format. Done trims the input, rejects empty text except in
 * friend-remark mode, and passes it to request. On success, request reports the new text and mode
 * to the hosting activity, which must implement OnContentChangedListener.
 */
package com.zenredor.sport.chat;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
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
import com.zenredor.sport.chat.service.FriendService;
import com.zenredor.sport.chat.service.GroupChatAsynService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Util;
import com.umeng.analytics.MobclickAgent;

/*修改群聊 名称，描述，好友备注*/
public class ChangeNameFragment extends BaseFragment implements TextWatcher, View.OnClickListener{

	@Bind(R.id.rl_action_back)RelativeLayout mBack;
	@Bind(R.id.nav_title)TextView mNavTitle;
	@Bind(R.id.tv_done)TextView mBtnFinish;
	@Bind(R.id.label_left)TextView mLabel;
	@Bind(R.id.et_input)EditText mEditContent;
	@Bind(R.id.edit_num)TextView mTextNum;

	private ChatService mService;
	private String groupId,groupName,groupDesc,friendId;
	/**
	 * The mode is static, so it is shared by all instances; each onCreate overwrites it, and the
	 * most recently created instance's mode governs every live one.
	 */
	public static int PARAM_TYPE = 0;
	public static final String PARAM_NAME = "param_type";
	public static final String PARAM_GROUP_NAME = "group_name";//群组名称
	public static final String PARAM_GROUP_REMARK = "GROUP_REMARK";//群组描述
	public static final String PARAM_FRIEND_REMARK = "friend_remark";//好友备注
	public static final String PARAM_GROUP_ID = "group_id";
	public static final String PARAM_FRIEND_ID = "friend_id";
	public static final int GROUP_NAME = 1;
	public static final int GROUP_REMARK = 2;
	public static final int FRIEND_REMARK = 3;

	private GroupChatAsynService mGroupService;
	public OnContentChangedListener mContentListener;//改变群聊名词或则简介

	/**
	 * Only the id and the mode are stored. In friend-remark mode the id is the friend's id,
	 * because request uses groupId both for the remark update and for the local user lookup.
	 */
	public static ChangeNameFragment getInstance(String groupId, int type) {
		ChangeNameFragment fragm = new ChangeNameFragment();
		Bundle bundle = new Bundle();
		bundle.putString(PARAM_GROUP_ID, groupId);
		bundle.putInt(PARAM_NAME, type);
		fragm.setArguments(bundle);
		return fragm;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGroupService = new GroupChatAsynService(getActivity());
		PARAM_TYPE = getArguments().getInt(PARAM_NAME);
		groupId = getArguments().getString(PARAM_GROUP_ID);
		// These branches read the name or description keys, which stay null unless the arguments
		// also carry them.
		if(PARAM_TYPE == GROUP_NAME){
			groupName = getArguments().getString(PARAM_GROUP_NAME);
		} else if(PARAM_TYPE == GROUP_REMARK){
			groupDesc = getArguments().getString(PARAM_GROUP_REMARK);
		}else if(PARAM_TYPE == FRIEND_REMARK){
			groupDesc = getArguments().getString(PARAM_FRIEND_REMARK);
		}
	}
	
	@Override
    public void onAttach(Activity context) {
    	// The host activity must implement OnContentChangedListener; any other activity makes this
    	// cast throw ClassCastException.
    	mContentListener = (OnContentChangedListener) context;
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
		if(PARAM_TYPE == GROUP_NAME){
			mNavTitle.setText(getString(R.string.app_change_group_name));
			mLabel.setText(getString(R.string.app_change_group_name));
			// LengthFilter stops input at 12 characters, matching the format_edit_num12 counter.
			mEditContent.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(12)});
			// The length of the empty string is 0, so the counter starts at 0 before any typing.
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf("".toString().length()), 
					R.string.format_edit_num12));
			mTextNum.setVisibility(View.VISIBLE);
		}else if(PARAM_TYPE == FRIEND_REMARK){
			mNavTitle.setText(getString(R.string.app_change_friend_remark));
			mLabel.setText(getString(R.string.app_friend_remark));
			mEditContent.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10)});
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf("".toString().length()), 
					R.string.format_edit_num10));
		} 
		else if(PARAM_TYPE == GROUP_REMARK){
			mNavTitle.setText(getString(R.string.app_change_group_desc));
			mLabel.setText(getString(R.string.app_change_group_desc));
			mEditContent.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(24)});
			mTextNum.setVisibility(View.VISIBLE);
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf("".toString().length()), 
					R.string.format_edit_num24));
		}
		mEditContent.addTextChangedListener(this);
		mBtnFinish.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter is rewritten after every edit with the current length. For example, typing
		// "abc" in group-name mode shows 3 in the format_edit_num12 string.
		if(PARAM_TYPE == GROUP_NAME){
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(s.toString().length()), 
					R.string.format_edit_num12));
		}else if (PARAM_TYPE == GROUP_REMARK){
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(s.toString().length()), 
					R.string.format_edit_num24));
		}else if (PARAM_TYPE == FRIEND_REMARK){
			mTextNum.setText(Util.getFormatString(getActivity(), String.valueOf(s.toString().length()), 
					R.string.format_edit_num10));
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for both buttons before the branch runs.
		mContext.hideSoftKeyboard();
		switch (v.getId()) {
		case R.id.tv_done:
			final String content = mEditContent.getText().toString().trim();
			// The empty check is skipped for friend remarks, so an empty remark can be sent.
			if(PARAM_TYPE != FRIEND_REMARK){
				if(TextUtils.isEmpty(content)){
					DialogUtil.showToast(getActivity(), R.string.error_empty_content);
					break;
				}
			}
			request(PARAM_TYPE, content);
			break;
		case R.id.rl_action_back:
			mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			break;
		}
	}
	
	/**
	 * Dispatches on the mode, which is always PARAM_TYPE at the single call site in onClick.
	 */
	private void request(int type, final String content) {
		switch (type) {
		case GROUP_NAME:
			// The name is changed on the chat SDK service first, and the app server request starts
			// only after that succeeds. The dialog is dismissed at the end of this chain.
			mContext.showProgressDialog(getString(R.string.dialog_title_update_group));
			//环信后台修改群聊名称
			mGroupService.changeGroupName(groupId, content, new OnRequestSuccessListener() {
						@Override
						public void onRequestSuccess(Object obj) {
							//服务器修改
							mService.requestChangeGroupName(BaseActivity.ddhid, groupId,
									content, 
									new OnRequestSuccessListener() {
										@Override
										public void onRequestSuccess(Object obj) {
											mContext.dissmissProgressDialog();
											DialogUtil.showToast(getActivity(), R.string.hint_change_success);
											// Checked here because the listener field is public
											// and can be reassigned.
											if(mContentListener != null)
												mContentListener.onChangedListener(content, GROUP_NAME);
										}
									});
						}
					});
			break;
		case GROUP_REMARK:
			mContext.showProgressDialog(getString(R.string.dialog_title_update_group));
			// The description goes only to the app server. The dismissal, toast and callback all
			// sit inside the listener check.
			mService.requestChangeGroupDesc(BaseActivity.ddhid, groupId,content,
						new OnRequestSuccessListener() {
							@Override
							public void onRequestSuccess(Object obj) {
								if(mContentListener != null){
									mContext.dissmissProgressDialog();
									DialogUtil.showToast(getActivity(), R.string.hint_change_success);
									mContentListener.onChangedListener(content, GROUP_REMARK);
								}
							}
						});
			break;
		case FRIEND_REMARK:
			// No progress dialog is shown in this mode. The remark is written under the field name
			// "friend_remark" for the id held in groupId.
			FriendService.getInstance(getActivity()).updateFriendRemark(BaseActivity.ddhid, groupId, "friend_remark", content, new OnRequestSuccessListener() {
				@Override
				public void onRequestSuccess(Object obj) {
					UserDao ud = new UserDao(getActivity());
					// Only a locally known user is updated. The nick is changed in memory and in
					// the nick_name column, then the helper reloads its contact list from the
					// database.
					EaseUser user = ud.getUser(groupId);
					if(user != null){
						user.setNick_name(content);
						user.setNick(content);
						ContentValues values = new ContentValues();
						values.put("nick_name",content);
						ud.updateUserInfo(groupId, values);
						HuanXinHelper.getInstance().updateDBContactList();
					}
					mContentListener.onChangedListener(content, FRIEND_REMARK);
				}
			});
			break;
		}
	}
	
	/**
	 * type is one of GROUP_NAME, GROUP_REMARK or FRIEND_REMARK, telling the host which value the
	 * content replaces.
	 */
	public interface OnContentChangedListener{
		public void onChangedListener(String content, int type);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so the Umeng analytics page
		// start and end match.
		MobclickAgent.onPageStart(ChatFragment.class.getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ChatFragment.class.getName());
	}
}
