/*
 * Shows and edits one chat group's settings, for the group id passed in the "groupId" intent
 * extra. onCreate looks the group up in EMGroupManager and closes the screen if it is not found.
 * Otherwise it wires the click handlers and fetches the group's details from the server, which
 * fill in the name, remark, member grid and photos. Clicks go through onClick. Renaming, editing
 * the remark, changing the photo and dissolving the group are gated on ownership, while other
 * members get an exit action, and the pin toggle keeps topMap and TopUserDao in step. A new photo
 * comes back through onActivityResult and is uploaded in two server calls by uploadGroupImage.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.domain.TopUser;
import com.king.photo.util.BlurTransformation;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.bean.GroupInfoBean;
import com.zenredor.sport.bean.GroupMemberBean;
import com.zenredor.sport.chat.adatpter.GroupChatMemberAdapter;
import com.zenredor.sport.chat.db.TopUserDao;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.chat.service.GroupChatAsynService;
import com.zenredor.sport.framework.OnRequestListenerImpl;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.personalcenter.CropImageActivity;
import com.zenredor.sport.util.ActionSheetDialogUtil;
import com.zenredor.sport.util.BaseDialog;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.DialogCommon;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.vedio.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天设置
 */
// @formatter:off
@SuppressWarnings("deprecation")
public class GroupSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener ,OnActionListener ,ChangeNameFragment.OnContentChangedListener {

	@Bind(R.id.rl_groupname) RelativeLayout mLayoutGroupName;
	@Bind(R.id.rl_groupdiscribe) RelativeLayout mLayoutGroupDesc;
	@Bind(R.id.nav_title) TextView mTitle;
	@Bind(R.id.action_back) ImageView mBack;
	@Bind(R.id.action_more) ImageView mMoreButton;
	@Bind(R.id.group_name) TextView mGroupName;
	@Bind(R.id.arrow_of_group_name) ImageView mGroupNameArrow;
	@Bind(R.id.arrow_of_group_desc) ImageView mGroupDescArrow;
	@Bind(R.id.group_desc) TextView mGroupDesc;
	@Bind(R.id.layout_report) RelativeLayout mLayoutReport;
	@Bind(R.id.btn_exit) Button mBtnExit;
	@Bind(R.id.gridview) GridView mGridView;
	@Bind(R.id.group_thumb)ImageView mGroupThumb;
	@Bind(R.id.thumb_background)ImageView mThumbBackground;
	/**
	 * Static reference to the live screen, set in onCreate and cleared to null in onDestroy.
	 */
	public static GroupSettingActivity mInstance; 
	
	private EMGroup group;
	
	
	private ChatService mService;
	private GroupChatAsynService mGroupService;
	
	private GroupChatMemberAdapter mAdapter;
	
	
	/**
	 * group id;
	 */
	private String groupId;
	
	private ToggleButton topButton;
	private final int requestCode = 100;
    /**
     * Filled in place by initData and handed to the adapter and to the add and remove member
     * fragments; positions in the grid index into it.
     */
    private List<GroupMemberBean> mMembers = new ArrayList<GroupMemberBean>();
    /**
     * Pinned entries keyed by id, here the group id. onCreate replaces it with the map returned by
     * SportApplication.getTopUserList.
     */
    private Map<String, TopUser> topMap = new HashMap<String, TopUser>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_groupsettings);
		ButterKnife.bind(this);
		mInstance=this;
		groupId = getIntent().getStringExtra("groupId");
		// Both group and mService are read by most handlers, so the rest of setup runs only when
		// the local group exists.
		group = EMGroupManager.getInstance().getGroup(groupId);
		// Created before the null check, unlike mService, which stays null when the screen
		// finishes early.
		mGroupService = new GroupChatAsynService(this);
        if (group == null) {
            finish();
        } else {
        	mService = new ChatService(this);
        	topMap = SportApplication.getInstance().getTopUserList();
        	initView();
        	getGroupInfos();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInstance=null;
	}

	/**
	 * Shows a progress dialog and asks the server for this group's details. Success and failure
	 * both dismiss the dialog, and success passes the result, cast to GroupInfoBean, to initData.
	 * refresh and onActionListener reuse this method to reload.
	 */
	private void getGroupInfos() {
		showProgressDialog();
		mService.getChatGroupInfo(ddhid, groupId, new OnRequestListenerImpl() {
			
			@Override
			public void onRequestSuccess(Object obj) {
				super.onRequestSuccess(obj);
				dissmissProgressDialog();
				GroupInfoBean info = (GroupInfoBean) obj;
				initData(info);
				Log.d("groupInfo", obj.toString());
			}
			public void onRequestFailed() {
				dissmissProgressDialog();
				super.onRequestFailed();
			}
		});
	}
	
	
	
	@Override
	protected void onStop() {
		// Dismisses any progress dialog still showing when the screen stops.
		dissmissProgressDialog();
		super.onStop();
	}

	private void initView() {
		mTitle.setText(getString(R.string.app_group_chat_setting));
		mBack.setOnClickListener(this);
		// The pin toggle has no ButterKnife binding, so it is looked up by hand. Its starting
		// state is whether topMap already holds groupId.
		topButton = (ToggleButton)findViewById(R.id.toggle_button_top);
		mLayoutReport.setOnClickListener(this);
        if(topMap.containsKey(groupId)){
            topButton.setChecked(true);
        }else{
            topButton.setChecked(false);
        }
        topButton.setOnClickListener(this);
        
        mGroupThumb.setOnClickListener(this);
		mBtnExit.setOnClickListener(this);
        
        mGridView.setOnItemClickListener(this);
        mLayoutGroupName.setOnClickListener(this);
        mLayoutGroupDesc.setOnClickListener(this);
	}
	
	/**
	 * A null or empty name leaves the current text unchanged, and changeGroupRamark does the same
	 * for the remark.
	 */
	public void changeGroupName(String name){
		if (!TextUtils.isEmpty(name)) {
			mGroupName.setText(name);
		}
	}
	
	public void changeGroupRamark(String remark){
		if (!TextUtils.isEmpty(remark)) {
			mGroupDesc.setText(remark);
		}
	}
	
	private void initData(GroupInfoBean info){
		
		if (group.getOwner() != null && !"".equals(group.getOwner()) && !group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
		}
        // The current user counts as owner only when their id equals group.getOwner(); a null
        // owner therefore takes the member branch. Both branches show the exit button, and only
        // the owner sees the edit arrows and the dissolve label.
        if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
            mBtnExit.setVisibility(View.VISIBLE);
            mGroupNameArrow.setVisibility(View.VISIBLE);
            mGroupDescArrow.setVisibility(View.VISIBLE);
            mBtnExit.setText(getString(R.string.btn_exit_dissolve_group));
        } else {
        	mLayoutGroupDesc.setClickable(true);
            mBtnExit.setVisibility(View.VISIBLE);
            mGroupNameArrow.setVisibility(View.GONE);
            mGroupDescArrow.setVisibility(View.GONE);
            mBtnExit.setText(getString(R.string.btn_exit_group));
        }
       
		// Cleared and refilled rather than replaced, so the fragments that received this same list
		// see the new members.
		mMembers.clear();
		mMembers.addAll(info.getUser());
		mAdapter = new GroupChatMemberAdapter(this, mMembers, R.layout.item_group_chat_member,group);
		mGridView.setAdapter(mAdapter);
		mGroupName.setText(info.getGroupChatName());
		mGroupDesc.setText(info.getRemark());
		Glide.with(mContext.getApplicationContext())
				.load(info.getPhotoUrl_small())
				.placeholder(R.drawable.quntouxiang)
				.error(R.drawable.quntouxiang)
				.into(mGroupThumb);
		// The background loads the same small photo again, blurred and faded in over 1000 ms.
		Glide.with(mContext.getApplicationContext())
				.load(info.getPhotoUrl_small())
				.crossFade(1000)
				.bitmapTransform(new BlurTransformation(this, 23, 1))
				.into(mThumbBackground);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;
		case R.id.btn_exit:
			// The owner is asked to confirm dissolving the group; anyone else is asked to confirm
			// leaving it.
			if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
				ownerDissolveGroupDialog();
			} else {
				memberExitGroupDialog();
			}
			break;
		case R.id.group_thumb:
			// The photo can be changed only when the group owner equals ddhid.
			// Bimp.tempSelectBitmap is cleared first so earlier picks are not carried into this
			// one.
			if (group.getOwner().equals(ddhid)) {
				Bimp.tempSelectBitmap.clear();
				 ActionSheetDialogUtil.ActionSheetDialog(mContext, "5");
			}
			break;
		case R.id.toggle_button_top:
			// Unpinning removes the entry from topMap and deletes its TopUserDao row. Pinning
			// stores a TopUser with the current time, type 1 and the group id as user name in both
			// places.
			if(topMap.containsKey(groupId)){
                topMap.remove(groupId);
                topMap.remove(groupId);
                TopUserDao topUserDao = new TopUserDao(this);
                topUserDao.deleteTopUser(groupId);
            }else {
                if(!topMap.containsKey(groupId)){
                    TopUser topUser = new TopUser();
                    topUser.setTime(System.currentTimeMillis());
                    topUser.setType(1);
                    topUser.setUserName(groupId);
                    topMap.put(groupId,topUser);
                    TopUserDao topUserDao = new TopUserDao(this);
                    topUserDao.saveTopUser(topUser);
                }
            }
			break;
		case R.id.rl_groupname:
			if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
				switchToForgment(ChangeNameFragment.getInstance(groupId,ChangeNameFragment.GROUP_NAME));
			}
			break;
		case R.id.rl_groupdiscribe:
			if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
				switchToForgment(ChangeNameFragment.getInstance(groupId,ChangeNameFragment.GROUP_REMARK));
			}
			break;
		case R.id.layout_report:
			switchToForgment(ReportGroupFragment.getInstance(group.getGroupId()));
			break;

		default:
			break;
		}

	}

	/**
	 * 群组解散dialog
	 */
	private void ownerDissolveGroupDialog() {
		String content = getString(R.string.dialog_title_dissolve_group_content);
		DialogCommon dialog = DialogCommon.getInstance(this, "提示", content);
		dialog.setPostiveButton("解散");
		dialog.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
			
			@Override
			public void onPositiveClickListener(View view, String content) {
				dissolveExitGroup();
			}
		});
		dialog.showDialog();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.e("onActivityResult", "requestCode："+requestCode+"  resultCode："+resultCode+"  data："+(data==null));
		// The result is skipped only when all three hold: whichOne is "CAMERA", data is null and
		// the result was cancelled. Otherwise the path in Constant.TMPFILE is taken and TMPFILE is
		// reset to empty before the upload.
		if(requestCode == 500){
			if(!Constant.whichOne.equals("CAMERA") || data != null || resultCode != RESULT_CANCELED){
				mImagePath = Constant.TMPFILE;
				Constant.TMPFILE = "";
				uploadGroupImage();
			}
			
		}else if(1 == requestCode && resultCode == RESULT_OK){
			// Saves the returned bitmap under the current time in milliseconds as its file name,
			// then opens the crop screen with request code 102.
			String fileName = String.valueOf(System.currentTimeMillis());
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			FileUtils.saveBitmap(bm, fileName);
			String filePath = FileUtils.SDPATH + fileName + ".JPEG";
            //跳转至裁剪图片页
            Intent mIntent = new Intent(getBaseContext(),CropImageActivity.class);
            mIntent.putExtra("imagePath", bm);
            startActivityForResult(mIntent, 102);
		}else if(Constant.CAMERA_REQUESTCODE==requestCode){
			Logger.e("Constant", Constant.TMPFILE);
			// Unless the capture was cancelled, opens the crop screen in CAMERA mode with request
			// code 500, so its result comes back to the first branch.
			if (resultCode != RESULT_CANCELED) {
				Intent mIntent = new Intent(getBaseContext(),CropImageActivity.class);
				mIntent.putExtra("whichOne", "CAMERA");
				startActivityForResult(mIntent, 500);
			}
		}
    }
	
	/**
	 * 群组成员退出群聊
	 */
	private void memberExitGroupDialog() {
		String template = getString(R.string.dialog_title_exit_group_content);
		String content = String.format(template, group.getGroupName());
		DialogCommon dialog = DialogCommon.getInstance(this, getString(R.string.dialog_title_exit_group), content);
		dialog.setOnPositiveListener(new BaseDialog.OnPositiveClickListener() {
			@Override
			public void onPositiveClickListener(View view, String content) {
				memberExitGroup();
			}
		});
		dialog.showDialog();
	}
	
	/**
	 * 退出群组
	 */
	private void memberExitGroup() {
		//1.退出服务器群聊
		//2.退出环信群聊
		//3.刷新群列表
		//4.退出群聊天页面
		 
		mGroupService.exitFromGroup(groupId, new OnRequestSuccessListener() {
			@Override
			public void onRequestSuccess(Object obj) {
				mService.requestExitGroup(ddhid, groupId, new OnRequestSuccessListener() {
					public void onRequestSuccess(Object obj) {
						EMGroupManager.getInstance().getAllGroups();
                        if (GroupChatListActivity.instance != null) {
                        	GroupChatListActivity.instance.refresh();
						}
						finish();
						if (ChatActivity.activityInstance != null) {
							ChatActivity.activityInstance.finish();
						}
					}
				});
			}
		});
	}
	
	/**
	 * 群主解散群聊
	 */
	private void dissolveExitGroup() {
		//1.退出服务器群聊
		//2.退出环信群聊
		//3.刷新群列表
		//4.退出群聊天页面
		mService.requestDissolveGroup(ddhid, groupId, new OnRequestSuccessListener() {
			@Override
			public void onRequestSuccess(Object obj) {
				mGroupService.exitAndDeleteGroup(groupId, new OnRequestListenerImpl() {
					public void onRequestSuccess(Object obj) {
						EMGroupManager.getInstance().getAllGroups();
                        if (GroupChatListActivity.instance != null) {
                        	GroupChatListActivity.instance.refresh();
                        }
                        if (ChatActivity.activityInstance != null) {
							ChatActivity.activityInstance.finish();
						}
						finish();
					}
					public void onRequestFailed() {
						Hashtable<String, EMConversation> convers = EMChatManager.getInstance().getAllConversations();
                		convers.remove(groupId);
                		EMGroupManager.getInstance().getAllGroups();
                		if (GroupChatListActivity.instance != null) {
                			GroupChatListActivity.instance.refresh();
                		}
                		if (ChatActivity.activityInstance != null) {
							ChatActivity.activityInstance.finish();
						}
                		finish();
                		super.onRequestFailed();
                	}
				});
				
			}
		});
		
	}
	
	public void refresh() {
		getGroupInfos();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// The last two grid positions are actions rather than members. With getCount() of 5,
		// position 4 opens member removal (owner only), position 3 opens adding members, and
		// positions 0 to 2 open the profile of mMembers at that index.
		if (position == mAdapter.getCount() - 1) {
			// 踢人
			if (group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
				switchToForgment(RemoveMemberFromGroupFragment.getInstance(groupId,mMembers));
			}
		} else if (position==mAdapter.getCount()-2) {
			// 添加群成员
			switchToForgment(AddMemberToGroupFragment.getInstance(groupId,mMembers));
		}else{
			Intent intent=new Intent(this,UserProfileActivity.class);
			intent.putExtra("ddhid",ddhid);
			intent.putExtra("fid", mMembers.get(position).getId());
			startActivity(intent);
		}
	}
	@Override
	public void onActionListener(Uri uri) {
		// The back signal from a child fragment pops it and reloads the group details, so member
		// changes made there appear here.
		if (uri.toString().equals("com.zenredor.sport.back")) {
			popCurrentFragment();
			getGroupInfos();
		}
	}

	@Override
	public void onChangedListener(String content, int flag) {
		popCurrentFragment();
		switch (flag) {
		case ChangeNameFragment.GROUP_NAME:
			mGroupName.setText(content);
			break;
		case ChangeNameFragment.GROUP_REMARK:
			mGroupDesc.setText(content);
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.e("onResume", "mImagePath："+mImagePath);
	    // Paired with MobclickAgent.onPause in onPause.
	    MobclickAgent.onResume(this);
	}
	
	/**
	 * Nothing happens when mImagePath is null or empty. The image file is uploaded first, and the
	 * reply is parsed as a JSON string with relative_url and big_url. relative_url is then sent to
	 * requestUpdateGroupPhoto, and on success the local file is shown as the thumb and big_url is
	 * passed to HuanXinHelper.
	 */
	private void uploadGroupImage(){
		if(!TextUtils.isEmpty(mImagePath)){
	  		File file = new File(mImagePath);
	  		showProgressDialog();
	  		new ChatService(mContext).uploadGroupThumb(ddhid, file, new OnRequestListenerImpl() {
	  			public void onRequestSuccess(Object obj) {
	  				super.onRequestSuccess(obj);
	  				try {
	  					JSONObject json = new JSONObject((String)obj);
						relative_url = json.getString("relative_url");
						final String bigurl = json.getString("big_url");
		  				mService.requestUpdateGroupPhoto(ddhid, groupId, relative_url,new OnRequestListenerImpl() {
		  					public void onRequestSuccess(Object arg0) {
		  						Glide.with(getApplicationContext())
		  						.load(mImagePath)
		  						.placeholder(R.drawable.quntouxiang)
		  						.error(R.drawable.quntouxiang)
		  						.into(mGroupThumb);
		  						Bimp.tempSelectBitmap.clear();
		  						Toast.makeText(GroupSettingActivity.this, "修改头像成功!", Toast.LENGTH_SHORT).show();
		  						HuanXinHelper.getInstance().updateGroupInfo(groupId,bigurl);
		  					};
		  					public void onRequestFailed() {
		  						Bimp.tempSelectBitmap.clear();
		  						Toast.makeText(GroupSettingActivity.this, "修改头像失败!", Toast.LENGTH_SHORT).show();
		  					}
		  				});
		  				// The progress dialog closes as soon as the second request is sent, not
		  				// when its reply arrives.
		  				dissmissProgressDialog();
					} catch (JSONException e) {
						e.printStackTrace();
						dissmissProgressDialog();
					}
	  			}
	  			public void onRequestFailed() {
	  				dissmissProgressDialog();
	  				super.onRequestFailed();
	  			}
	  		});
	  	}
	}
	protected String relative_url = "";
	private String mImagePath;

	 @Override
	 protected void onPause() {
	   super.onPause();
	   MobclickAgent.onPause(this);
	 }
}
