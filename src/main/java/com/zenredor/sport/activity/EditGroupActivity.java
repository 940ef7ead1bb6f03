/*
 * Lets the user add, delete or rename a friend group, chosen by the EDIT_TYPE extra, and after an
 * add, put friends into the new group. onBindData shows the panel for the mode and fills two lists
 * from the local database: friend rows that can be picked, and a group dropdown whose row 0 stands
 * for all friends. The confirm buttons call editGroup, which checks input, sends the request and
 * on success rewrites the local friends and groups and broadcasts a refresh. Add mode then
 * switches to the friend panel, whose confirm calls selFriends to move the chosen friends into the
 * group found by name. sel_group and groups tie the dropdown to both requests.
 */
package com.zenredor.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.fragment.AllFriendFragment;
import com.zenredor.sport.item.SelFriendItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditGroupActivity extends BaseActivity{
	/**
	 * Intent extra key holding ADD, DEL or RENAME; every read falls back to ADD when it is absent.
	 */
	public static final String EDIT_TYPE = "EDIT_TYPE";
	public static final int ADD = 1;
	public static final int DEL = 2;
	public static final int RENAME = 3;
	@XML(id=R.id.main_ly)private RelativeLayout ly_main;
	@XML(id=R.id.add_ly)private RelativeLayout ly_add;
	@XML(id=R.id.add_cancle_bt)private Button bt_add_cancle;
	@XML(id=R.id.add_ok_bt)private Button bt_add_ok;
	@XML(id=R.id.name_et)private EditText et_name;
	@XML(id=R.id.edit_ly)private RelativeLayout ly_edit;
	@XML(id=R.id.edit_cancle_bt)private Button bt_edit_cancle;
	@XML(id=R.id.edit_ok_bt)private Button bt_edit_ok;
	@XML(id=R.id.group_sel_ly)private RelativeLayout ly_group_sel;
	@XML(id=R.id.sel_name_xt)private TextView xt_sel_name;
	@XML(id=R.id.scroll_ly)private LinearLayout ly_scroll;
	@XML(id=R.id.scroll_v)private ScrollView v_scroll;
	@XML(id=R.id.add_friends_ly)private RelativeLayout ly_add_friend;
	@XML(id=R.id.friend_cancle_bt)private Button bt_friend_cancle;
	@XML(id=R.id.friend_ok_bt)private Button bt_friend_ok;
	@XML(id=R.id.all_bt)private Button bt_all;
	@XML(id=R.id.friends_scroll_ly)private LinearLayout ly_friends_scroll;
	@XML(id=R.id.new_name_ly)private LinearLayout ly_new_name;
	@XML(id=R.id.re_name_et)private EditText et_re_name;
	@XML(id=R.id.sel_name_xt)private TextView xt_name_sel;
	@XML(id=R.id.xt2)private TextView xt2;
	/**
	 * Groups as last read from the local database; position i here matches dropdown row i+1.
	 */
	private JSONArray groups;
	/**
	 * Index of the picked dropdown row: 0 is the all-friends row, n>0 means groups entry n-1.
	 */
	private int sel_group=0;
	private WaitDialog d_wait;
	/**
	 * Set by editGroup and kept so the add callback can find the new group by its name.
	 */
	private String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_edit_group);
	}
	
	@Override
	public void onBindData() {
		super.onBindData();
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		// Any type other than ADD or DEL falls to the last branch and shows the edit layout with
		// the new-name field left visible.
		if(getIntent().getIntExtra(EDIT_TYPE, ADD)==ADD){
			ly_add.setVisibility(View.VISIBLE);
		}else if(getIntent().getIntExtra(EDIT_TYPE, ADD)==DEL){
			ly_edit.setVisibility(View.VISIBLE);
			ly_new_name.setVisibility(View.GONE);
			xt2.setText("删除");
		}else{
			ly_edit.setVisibility(View.VISIBLE);
			xt2.setText("更改");
		}

		// Both lists share one try, so a JSON error while building friend rows also skips building
		// the group dropdown.
		try {
			initSelFriends();
			initSelGroups();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener() {
		bt_add_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		bt_edit_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		bt_friend_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		// Only ever selects: rows already selected stay selected and nothing is cleared. Every
		// child must be a SelFriendItem or the cast fails.
		bt_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				for(int i=0;i<ly_friends_scroll.getChildCount();i++){
					((SelFriendItem)ly_friends_scroll.getChildAt(i)).setSel(true);
				}
			}
		});
		
		bt_add_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getCurrentFocus can be null when no view holds focus, so the keyboard is hidden
				// only when one does.
				if (getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);   
				}
				editGroup();
			}
		});
		bt_edit_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				editGroup();
			}
		});
		
		ly_group_sel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				v_scroll.setVisibility(View.VISIBLE);
			}
		});
		bt_friend_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selFriends();
			}
		});
	}
	
	private void initSelFriends() throws JSONException{
		// One SelFriendItem per stored friend, each holding its whole JSON object so getFriendIds
		// can read friendId later.
		JSONArray arr = sqlite.getAllFriends();
		for(int i=0;i<arr.length();i++){
			SelFriendItem item = new SelFriendItem(this);
			JSONObject obj = arr.getJSONObject(i);
			item.setHead(obj.getString("photoUrl"));
			String mark = obj.getString("remark");
			String displayName = obj.getString("fddhNickName");
			// A non-empty remark wins over the nickname: remark "" keeps the nickname, remark
			// "Coach" shows Coach.
			if(!mark.equals("")){
				displayName = mark;
			}
			item.setName(displayName);
			item.setJs(obj);
			ly_friends_scroll.addView(item);
		}
	}
	
	private void initSelGroups() throws JSONException{
		v_scroll.setVisibility(View.GONE);
		// Row height is 26 density-independent units converted to pixels, shared by every dropdown
		// row through lp.
		int h = (int)(26*SystemParams.DENSITY);
		xt_name_sel.setText("全部好友");
		groups = sqlite.getGroups();
		TextView xt = new TextView(this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, h);
		xt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		xt.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		xt.setText("全部好友");
		// The tag is a String here but an Integer on group rows; selClick parses toString, so both
		// give a number.
		xt.setTag("0");
		// The all-friends row starts highlighted, matching sel_group's initial 0.
		xt.setBackgroundColor(0xff8dd62e);
		xt.setTextColor(Color.WHITE);
		xt.setOnClickListener(selClick);
		xt.setPadding((int)(4*SystemParams.DENSITY), 0, 0, 0);
		ly_scroll.addView(xt,lp);
		for(int i=0;i<groups.length();i++){
			JSONObject js = groups.getJSONObject(i);
			TextView xt1 = new TextView(this);
			xt1.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			xt1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			xt1.setText(js.getString("groupName"));
			xt1.setTag(i+1);
			xt1.setBackgroundColor(Color.WHITE);
			xt1.setTextColor(0xff8f8f8f);
			xt1.setOnClickListener(selClick);
			xt1.setPadding((int)(4*SystemParams.DENSITY), 0, 0, 0);
			ly_scroll.addView(xt1,lp);
		}
		
		// With at least one group the dropdown is sized to two rows plus 8 units, e.g. density 2
		// gives h 52 and a height of 112 pixels; with no groups its height is left as laid out.
		if(groups.length()>=1){
			v_scroll.getLayoutParams().height = (int)(h*2+8*SystemParams.DENSITY);
		}
	}
	
	private OnClickListener selClick = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Resets every row to the unselected colours before highlighting the clicked one, so
			// only one row looks picked; then closes the dropdown and copies the row text to the
			// label.
			sel_group = Integer.parseInt(arg0.getTag().toString());
			for(int i=0;i<ly_scroll.getChildCount();i++){
				TextView xt = (TextView) ly_scroll.getChildAt(i);
				xt.setBackgroundColor(Color.WHITE);
				xt.setTextColor(0xff8f8f8f);
			}
			arg0.setBackgroundColor(0xff8dd62e);
			((TextView)arg0).setTextColor(Color.WHITE);
			v_scroll.setVisibility(View.GONE);
			xt_name_sel.setText(((TextView)arg0).getText().toString());
		}
	};
	
	/**
	 * Joins the friendId of each selected row with commas in row order, e.g. rows with ids 7 and 9
	 * give "7,9"; returns "" when none is selected. A row whose JSON lacks friendId is skipped
	 * after printing the error.
	 */
	private String getFriendIds(){
		String friendid = "";
		for(int i=0;i<ly_friends_scroll.getChildCount();i++){
			SelFriendItem item = (SelFriendItem) ly_friends_scroll.getChildAt(i);
			if(item.getSel()){
				JSONObject js = item.getJs();
				try {
					if(friendid.equals("")){
						friendid = js.getString("friendId");
					}else{
						friendid += "," + js.getString("friendId");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return friendid;
	}
	
	private void editGroup(){
		if(getIntent().getIntExtra(EDIT_TYPE, ADD)==ADD){
			name = et_name.getText().toString().trim();
		}else{
			name = et_re_name.getText().toString().trim();
		}
		// Add and rename need a non-empty trimmed name; delete ignores the name.
		if(getIntent().getIntExtra(EDIT_TYPE, ADD)==ADD||getIntent().getIntExtra(EDIT_TYPE, ADD)==RENAME){
			if(name.equals("")){
				Toast.makeText(this, "请输入组名", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Delete and rename need a real group, so row 0 is refused with a toast before any
		// request.
		if(getIntent().getIntExtra(EDIT_TYPE, ADD)==DEL||getIntent().getIntExtra(EDIT_TYPE, ADD)==RENAME){
			if(sel_group==0){
				Toast.makeText(this, "全部好友不能删改", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		d_wait.show();
		// Falls back to "1" when the all-friends row is picked, which the checks above allow in
		// add mode.
		String groupid = "1";
		try {
			if(sel_group>0){
				groupid = groups.getJSONObject(sel_group-1).getString("groupId");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The raw EDIT_TYPE value is passed to the service as the operation.
		service.editGroup(getIntent().getIntExtra(EDIT_TYPE, ADD), SportApplication.user.getString("ddhid"), groupid, name, new OnWebCallback() {
			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				if(obj.getString("code").equals("0000")){

					// On code "0000" the response's full friend and group lists replace the local
					// copies and AllFriendFragment is told to reload its list.
					sqlite.insertFriends(obj.getJSONObject("data").getJSONArray("all"));
					sqlite.insertGroup(obj.getJSONObject("data").getJSONArray("group"));
					Intent broad = new Intent(AllFriendFragment.BROAD);
					broad.putExtra("BROAD_TYPE", AllFriendFragment.FLASH_FRIEND_LIST);
					sendBroadcast(broad);
					
					// Add mode stays open on the friend panel; sel_group becomes the row of the
					// group whose name matches, the last match winning on duplicates, and is
					// unchanged if none matches.
					if(getIntent().getIntExtra(EDIT_TYPE, ADD)==ADD){
						ly_add.setVisibility(View.GONE);
						ly_add_friend.setVisibility(View.VISIBLE);
						groups = sqlite.getGroups();
						for(int i=0;i<groups.length();i++){
							if(name.equals(groups.getJSONObject(i).getString("groupName"))){
								sel_group = i+1;
							}
						}
					}else{
						finish();
						overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
					}

				}else{
					// Any other code shows the server's msg text and keeps the screen open.
					d_wait.hide();
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Needs at least one friend selected; sends the comma list with the same group id rule as
	 * editGroup, and on success refreshes local data, broadcasts and closes.
	 */
	private void selFriends(){
		String f_ids = getFriendIds();
		if(f_ids.equals("")){
			Toast.makeText(context(), "请选择好友！", Toast.LENGTH_SHORT).show();
		}else{
			d_wait.show();
			String groupid = "1";
			try {
				if(sel_group>0){
					groupid = groups.getJSONObject(sel_group-1).getString("groupId");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			service.editFriendsGroup(SportApplication.user.getString("ddhid"), f_ids, groupid, new OnWebCallback() {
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
}
