/*
 * A dialog that moves one stored friend into a group picked from a drop-down list. The list is
 * built once from the local SQLite groups table. When OK is pressed, the choice and the friend's
 * current remark are sent to the web service, and the local tables are refreshed from the reply.
 * setFhid must be called before OK is pressed, because the request reads the friend record by that
 * id.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.fragment.AllFriendFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditGroupDialog extends WDialog {

	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.cancle_bt)
	private Button bt_cancle;
	
	@XML(id=R.id.ok_bt)
	private Button bt_ok;
	
	@XML(id=R.id.sel_name_xt)
	private TextView xt_name_sel;
	
	@XML(id=R.id.group_sel_ly)
	private RelativeLayout ly_group_sel;
	
	@XML(id=R.id.scroll_ly)
	private LinearLayout ly_scroll;
	
	@XML(id=R.id.scroll_v)
	private ScrollView v_scroll;
	
	/**
	 * Local id used to look up the friend record in SQLite. Its stored friendId and remark are
	 * what get sent.
	 */
	private String fhid;
	
	private SQLite sqlite;
	
	/**
	 * Snapshot of the groups table taken in the constructor. sel_group - 1 indexes into it.
	 */
	private JSONArray groups;
	
	private WebService service;
	
	private WaitDialog d_wait;
	
	/**
	 * 0 means the fixed first row; n > 0 means groups[n - 1]. This always matches the row tags set
	 * in initSelGroups.
	 */
	private int sel_group = 0;
	
	/**
	 * Shared by every row. The clicked row's tag becomes sel_group. All rows are repainted grey on
	 * white and then the clicked one is highlighted, so exactly one row looks selected. The list
	 * then collapses and its text is copied into the selector label.
	 */
	private OnClickListener selClick = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			sel_group = Integer.parseInt(v.getTag().toString());
			for(int i = 0;i < ly_scroll.getChildCount(); i++){
				TextView xt = (TextView) ly_scroll.getChildAt(i);
				xt.setBackgroundColor(Color.WHITE);
				xt.setTextColor(0xff8f8f8f);
			}
			v.setBackgroundColor(0xff8dd62e);
			((TextView) v).setTextColor(Color.WHITE);
			v_scroll.setVisibility(View.GONE);
			xt_name_sel.setText(((TextView) v).getText().toString());
		}
	};
	
	/**
	 * The OK button first gets a one-shot listener here. After that tap it is replaced for the
	 * rest of the dialog's life.
	 */
	public EditGroupDialog(Context context){
		super(context, R.layout.dialog_edit_group);
		d_wait = new WaitDialog(context);
		d_wait.addTo(ly_main);
		sqlite = new SQLite(context, "sport_db");
		service = new WebService(context);
		try {
			this.initSelGroups();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bt_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		ly_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// The first OK tap installs the real handler through sendServer() and then runs it, so the
		// request is sent on that same tap.
		bt_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendServer();
				v.performClick();
			}
		});
		ly_group_sel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v_scroll.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void setFhid(String fhid) {
		this.fhid = fhid;
	}
	
	/**
	 * Builds the list with a fixed first row tagged with the String "0", then one row per group
	 * tagged with the Integer i + 1. selClick parses tag.toString(), so both tag types work. Every
	 * row shares one LayoutParams of h = 26dp height. With one or more groups, the scroll view is
	 * clamped to two rows plus 8dp. For example, at density 2.0: h = 52 and the height is 52 * 2 +
	 * 16 = 120 px. With no groups, the layout height is left as it is.
	 */
	private void initSelGroups() throws JSONException{
		this.v_scroll.setVisibility(View.GONE);
		int h = (int) (26 * SystemParams.DENSITY);
		xt_name_sel.setText("全部好友");
		this.groups = sqlite.getGroups();
		TextView xt = new TextView(context);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, h); 
		xt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		xt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		xt.setText("全部好友");
		xt.setTag("0");
		xt.setBackgroundColor(0xff8dd62e);
		xt.setTextColor(Color.WHITE);
		xt.setOnClickListener(selClick);
		xt.setPadding((int) (4 * SystemParams.DENSITY), 0, 0, 0);
		ly_scroll.addView(xt, lp);
		for(int i = 0; i < groups.length();i++){
			JSONObject js = groups.getJSONObject(i);
			TextView xt1 = new TextView(context);
			xt1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			xt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			xt1.setText(js.getString("groupName"));
			xt1.setTag((i + 1));
			xt1.setBackgroundColor(Color.WHITE);
			xt1.setTextColor(0xff8f8f8f);
			xt1.setOnClickListener(selClick);
			xt1.setPadding((int) (4 * SystemParams.DENSITY), 0, 0, 0);
			ly_scroll.addView(xt1, lp);
		}
		if(groups.length() >= 1){
			this.v_scroll.getLayoutParams().height = (int) (h * 2 + 8 * SystemParams.DENSITY);
		}
	}
	
	/**
	 * Installs the real OK handler. The group id defaults to "1" for selection 0; otherwise it
	 * comes from groups[sel_group - 1], so sel_group 2 sends groups[1].groupId. The remark is
	 * re-sent unchanged from the stored friend, so only the group changes.
	 */
	public void sendServer(){
		bt_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d_wait.show();
				String groupid = "1";
				try {
					if(sel_group > 0){
						groupid = groups.getJSONObject(sel_group - 1).getString("groupId");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				service.editFriendMarkAndGroup(
						SportApplication.user.getString("ddhid"), sqlite.getFriendById(fhid).getString("friendId"), 
						groupid , sqlite.getFriendById(fhid).getString("remark"), new OnWebCallback() {
					
					@Override
					public void onException() {
						// A network failure only hides the spinner and shows a toast. The dialog
						// stays open so the user can retry.
						d_wait.hide();
						Toast.makeText(EditGroupDialog.this.context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						// Only code "0000" counts as success. The friend and group tables are then
						// replaced from the response, and AllFriendFragment is told to refresh
						// with FLASH_FRIEND_LIST.
						if(obj.getString("code").equals("0000")){
							sqlite.insertFriends(obj.getJSONObject("data").getJSONArray("all"));
							sqlite.insertGroup(obj.getJSONObject("data").getJSONArray("group"));
							Intent broad = new Intent(AllFriendFragment.BROAD);
							broad.putExtra("BROAD_TYPE", AllFriendFragment.FLASH_FRIEND_LIST);
							context.sendBroadcast(broad);
							hide();
						}else{
							d_wait.hide();
							Toast.makeText(EditGroupDialog.this.context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
}
