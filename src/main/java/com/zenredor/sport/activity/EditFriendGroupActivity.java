/*
 * Lets the user move one friend, named by the FRIEND_ID extra, into a group chosen from the
 * locally cached list. addGroups builds one fixed all-friends row tagged -1, then one row per
 * cached group tagged with its index, each followed by a 1-pixel divider. Tapping a row resolves
 * its tag to a group id and calls editFriendMarkAndGroup. On success the reply is written to
 * sqlite, AllFriendFragment is told to refresh, and the screen closes. The static flash flag lets
 * CreateGroupActivity request a rebuild on the next onResume. The receiver closes this screen on
 * FINISH and forwards FINISH to CreateGroupActivity.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.fragment.AllFriendFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditFriendGroupActivity extends BaseActivity {

	public static final String 	BROAD=SystemParams.PACKAGE_NAME + ".activity.EditFriendGroupActivity";
	public static final int		FINISH=0;
	public static final String	FRIEND_ID="FRIEND_ID";
	/**
	 * Static, so it is shared across instances. CreateGroupActivity sets it after a successful
	 * create, and onResume clears it after rebuilding.
	 */
	public static boolean 		flash=false;
	
	@XML(id=R.id.main_ly)
	private RelativeLayout 		ly_main;
	@XML(id=R.id.back_im)
	private ImageView 			im_back;
	@XML(id=R.id.groups_ly)
	private LinearLayout 		ly_groups;
	@XML(id=R.id.create_group_ly)
	private RelativeLayout 		ly_create_group;
	
	private WaitDialog 			d_wait;
	/**
	 * Snapshot from sqlite taken in addGroups. selClick indexes it by row tag, so it must match
	 * the rows currently shown.
	 */
	private JSONArray 			groups;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_edit_friend_group_info);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds only when flagged, then clears the flag so later resumes keep the existing
		// rows.
		if(flash){
			try {
				addGroups();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			flash=false;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		d_wait=new WaitDialog(this);
		d_wait.addTo(ly_main);
		registerReceiver(receiver1, new IntentFilter(BROAD));
		// Builds the rows once at start; later rebuilds happen only through onResume and the flash
		// flag.
		try {
			addGroups();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		ly_create_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creating a group leads back here through onResume, which rebuilds the list when
				// flash has been set.
				Intent 			intent=new Intent(context(),CreateGroupActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
	}
	
	/**
	 * 添加分组到布局
	 * @throws JSONException
	 */
	@SuppressLint("InlinedApi")
	private void addGroups() throws JSONException{
		
		// Clears the old rows first so a rebuild does not append duplicates.
		ly_groups.removeAllViews();
		
		groups=sqlite.getGroups();

		// Rows are 38 dp converted to pixels with DENSITY (at density 2.0 that gives 76 px);
		// dividers are 1 px high.
		LinearLayout.LayoutParams 	lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (38*SystemParams.DENSITY));
		LinearLayout.LayoutParams 	v_lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		
		TextView 					xt=new TextView(this);
		xt.setText("全部好友");
		// The tag -1 marks the all-friends row; selClick maps it to group id "1".
		xt.setTag(-1);
		xt.setTextColor(0xff666666);
		xt.setBackgroundResource(R.drawable.shape_white_cen_x);
		xt.setOnClickListener(selClick);
		xt.setGravity(Gravity.CENTER_VERTICAL);
		xt.setPadding((int)(20*SystemParams.DENSITY),0,0,0);
		ly_groups.addView(xt,lp);
		
		View 						v=new View(this);
		v.setBackgroundColor(0xffd3d3d3);
		ly_groups.addView(v,v_lp);
		
		for (int i = 0; i < groups.length(); i++) {
			TextView 				xt1=new TextView(this);
			xt1.setText(groups.getJSONObject(i).getString("groupName"));
			// The tag is the position in groups, not the server group id, which selClick looks up.
			xt1.setTag(i);
			xt1.setTextColor(0xff666666);
			xt1.setBackgroundResource(R.drawable.shape_white_cen_x);
			xt1.setOnClickListener(selClick);
			xt1.setGravity(Gravity.CENTER_VERTICAL);
			xt1.setPadding((int)(20*SystemParams.DENSITY),0,0,0);
			ly_groups.addView(xt1,lp);
			
			View 					v1=new View(this);
			v1.setBackgroundColor(0xffd3d3d3);
			ly_groups.addView(v1,v_lp);
		}
		
	}
	
	private View.OnClickListener 	selClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Unboxes the Integer set by addGroups. For example, tag 2 reads groupId from
				// groups[2], while tag -1 keeps "1".
				int 				groupIndex=(Integer) v.getTag();
				String 				groupid="1";
				if(groupIndex!=-1){
					groupid=groups.getJSONObject(groupIndex).getString("groupId");
				}
				sendGroup2Sever(groupid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	private BroadcastReceiver 	receiver1=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case FINISH:
				finish();
				// After closing itself, it also tells CreateGroupActivity to finish, so both
				// screens close together.
				Intent 			its=new Intent(CreateGroupActivity.BROAD);
				its.putExtra("BROAD_TYPE", CreateGroupActivity.FINISH);
				sendBroadcast(its);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 发送分组id到服务器
	 * @param groupId
	 */
	private void sendGroup2Sever(String groupId){
		
		d_wait.show();
		
		// Resends the friend's remark from the local cache along with the new group, so only the
		// group changes.
		service.editFriendMarkAndGroup(SportApplication.user.getString("ddhid"),
				getIntent().getStringExtra(FRIEND_ID),
				groupId, sqlite.getFriendById(getIntent().getStringExtra(FRIEND_ID)).getString("remark"),
				new OnWebCallback() {
					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						// On code "0000", the returned friend and group arrays replace the cached
						// copies before the fragment refresh is broadcast.
						if(obj.getString("code").equals("0000")){
							
							sqlite.insertFriends(obj.getJSONObject("data").getJSONArray("all"));
							sqlite.insertGroup(obj.getJSONObject("data").getJSONArray("group"));
							
							Intent 			its=new Intent(AllFriendFragment.BROAD);
							its.putExtra("BROAD_TYPE", AllFriendFragment.FLASH_FRIEND_LIST);
							sendBroadcast(its);
							
							finish();
						}else{
							d_wait.hide();
							Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
		
	}
	
}
