/*
 * Edits the remark for one friend, whose id comes in the FRIEND_ID extra. onBindData fills the
 * field with the stored remark and registers receiver1, which onDestroy unregisters. sendServer
 * posts the trimmed text together with the friend's stored group id; on success it replaces the
 * local friend and group data, broadcasts refreshes, hides the keyboard and closes.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class EditRemarkActivity extends BaseActivity{
	/**
	 * Action that receiver1 listens for; a BROAD_TYPE of FINISH closes this screen.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME + ".activity.EditRemarkActivity";
	public static final int FINISH = 0;
	public static final String FRIEND_ID = "FRIEND_ID";
	@XML(id=R.id.main_ly)private RelativeLayout ly_main;
	@XML(id=R.id.back_im)private ImageView im_back;
	@XML(id=R.id.name_et)private MyEditText et_name;
	@XML(id=R.id.edit_bt_xt)private TextView xt_edit_bt;
	private WaitDialog d_wait;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_edit_remark);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onBindData.
		unregisterReceiver(receiver1);
	}
	
	@Override
	public void onBindData() {
		super.onBindData();
		// Prefills the field with the stored remark so the user edits it rather than retyping it.
		et_name.setText(sqlite.getFriendById(getIntent().getStringExtra(FRIEND_ID)).getString("remark"));
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		registerReceiver(receiver1, new IntentFilter(BROAD));
	}
	
	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		xt_edit_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendServer();
			}
		});
	}
	
	private void sendServer(){
		// An empty remark is sent as it is; nothing here checks the text.
		String name = et_name.getText().toString().trim();
		d_wait.show();
		// The group id is read from the stored friend, so the group sent is the one already held
		// locally.
		service.editFriendMarkAndGroup(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(FRIEND_ID),
				sqlite.getFriendById(getIntent().getStringExtra(FRIEND_ID)).getString("friendGroupId"), name, new OnWebCallback() {
			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				if(obj.getString("code").equals("0000")){
					sqlite.insertFriends(obj.getJSONObject("data").getJSONArray("all"));
					sqlite.insertGroup(obj.getJSONObject("data").getJSONArray("group"));
					Intent broad = new Intent(AllFriendFragment.BROAD);
					broad.putExtra("BROAD_TYPE", AllFriendFragment.FLASH_FRIEND_LIST);
					sendBroadcast(broad);
					
					// Asks the person info screen to refresh.
					Intent broad1 = new Intent(PersonInfoActivity.BROAD);
					broad1.putExtra("BROAD_TYPE", PersonInfoActivity.FLASH_INFO);
					sendBroadcast(broad1);
					// getCurrentFocus may be null, so the keyboard is hidden only when a view has
					// focus.
					if (getCurrentFocus() != null) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);				
					}
					finish();

				}else{
					d_wait.hide();
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without BROAD_TYPE yields the default 0, which equals FINISH and so also
			// closes the screen.
			switch(intent.getIntExtra("BROAD_TYPE", 0)){
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
