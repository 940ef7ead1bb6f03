/*
 * Creates a new friend group from the name the user types. The name goes to service.editGroup with
 * the ADD action, and on success the returned friend and group arrays are cached in sqlite. It
 * then sets EditFriendGroupActivity.flash so that screen rebuilds its list when resumed, and
 * broadcasts a refresh to AllFriendFragment before closing. The receiver registered in onBindData
 * and unregistered in onDestroy closes this screen on a FINISH broadcast on BROAD;
 * EditFriendGroupActivity sends one when it finishes.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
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
import com.zenredor.sport.widget.MyEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity {

	public static final String 	BROAD=SystemParams.PACKAGE_NAME + ".activity.CreateGroupActivity";
	public static final int		FINISH=0;
	
	@XML(id=R.id.main_ly)
	private RelativeLayout 		ly_main;
	@XML(id=R.id.back_im)
	private ImageView 			im_back;
	@XML(id=R.id.edit_bt_xt)
	private TextView 			xt_edit_bt;
	@XML(id=R.id.name_et)
	private MyEditText 			et_name;
	
	/**
	 * Added to ly_main in onBindData; it covers the screen while the request is pending.
	 */
	private WaitDialog 			d_wait;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_create_group);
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
		xt_edit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text button is the only trigger for group creation.
				create();
			}
		});
	}

	/**
	 * 创建分组
	 */
	private void create(){
		
		// Hides the soft keyboard before the wait dialog appears. The null check is needed because
		// getCurrentFocus returns null when no view holds focus.
		if (getCurrentFocus() != null){
			((InputMethodManager) 
				getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		}
		
		// The dialog is shown before validation, so the empty-name branch must hide it again.
		d_wait.show();

		String 				name=et_name.getText().toString().trim();
		
		// Because of trim(), a name made only of spaces becomes "" and is rejected without a
		// request.
		if(name.equals("")){
			d_wait.hide();
			Toast.makeText(this, "请输入组名", Toast.LENGTH_SHORT).show();
		}else{

			// ADD and the empty id select creation in editGroup.
			service.editGroup(EditGroupActivity.ADD,SportApplication.user.getString("ddhid"), "", name, new OnWebCallback() {
				@Override
				public void onException() {
					d_wait.hide();
					Toast.makeText(context(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onCallback(JSONObject obj) throws JSONException {
					d_wait.hide();
					if(obj.getString("code").equals("0000")){
						
						// A static flag that EditFriendGroupActivity.onResume reads to rebuild its
						// group rows from the updated cache.
						EditFriendGroupActivity.flash=true;
						
						// Both arrays come from the same data object, so the local friend and
						// group tables are refreshed together.
						sqlite.insertFriends(obj.getJSONObject("data").getJSONArray("all"));
						sqlite.insertGroup(obj.getJSONObject("data").getJSONArray("group"));
						
						// Tells AllFriendFragment to reload its friend list from the cache that
						// was just written.
						Intent 			its=new Intent(AllFriendFragment.BROAD);
						its.putExtra("BROAD_TYPE", AllFriendFragment.FLASH_FRIEND_LIST);
						sendBroadcast(its);
						
						finish();
						overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
					}else{
						d_wait.hide();
						Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	private BroadcastReceiver 	receiver1=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing BROAD_TYPE defaults to 0, which equals FINISH, so it also closes the
			// screen.
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
}
