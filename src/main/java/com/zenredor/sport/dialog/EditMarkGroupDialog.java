/*
 * A dialog that edits a friend's remark and group together. The remark is typed in the field and
 * the group is picked from a drop-down built from the local SQLite groups table. setId must supply
 * the user id, friend id and WebService before OK is pressed, because the OK handler uses all
 * three. After a successful reply, local tables are replaced and two screens are told to refresh.
 * An optional HideKeyBoard callback lets the host close the soft keyboard whenever the dialog is
 * dismissed or a request finishes.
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
import android.widget.EditText;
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
import com.zenredor.sport.WebService;
import com.zenredor.sport.activity.PersonInfoActivity;
import com.zenredor.sport.fragment.AllFriendFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMarkGroupDialog extends WDialog {
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.name_et)
	private EditText et_name;
	
	@XML(id=R.id.cancle_bt)
	private Button bt_cancle;
	
	@XML(id=R.id.ok_bt)
	private Button bt_ok;
	
	@XML(id=R.id.sel_name_xt)
	private TextView xt_name_sel;
	
	@XML(id=R.id.title_xt)
	private TextView xt_title;
	
	@XML(id=R.id.group_sel_ly)
	private RelativeLayout ly_sel_group;
	
	@XML(id=R.id.scroll_ly)
	private LinearLayout ly_scroll;
	
	@XML(id=R.id.scroll_v)
	private ScrollView v_scroll;
	
	/**
	 * Friend id sent as-is to the service. Unlike EditGroupDialog, it is not looked up in SQLite.
	 */
	private String fid;
	
	private WaitDialog d_wait;
	
	private SQLite sqlite;
	
	private WebService service;
	
	private JSONArray groups;
	
	/**
	 * 0 is the fixed first row; n > 0 selects groups[n - 1], matching the tags set in
	 * initSelGroups.
	 */
	private int sel_group = 0;
	
	private String ddhid;
	
	/**
	 * Null means the host wants no keyboard handling. Every call site checks for null before using
	 * it.
	 */
	private HideKeyBoard hide_key_board = null;
	
	/**
	 * The tag of the clicked row becomes sel_group. All rows are reset to grey on white and the
	 * clicked one is highlighted, then the list collapses and the label takes the row's text.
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
	 * The groups list is built before the wait overlay is added, and the OK handler is installed
	 * once at the end. Calling setOkOper again only replaces that same listener.
	 */
	public EditMarkGroupDialog(Context context) {
		super(context, R.layout.dialog_edit_mark_group);
		sqlite = new SQLite(context, "sport_db");
		try {
			this.initSelGroups();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		d_wait = new WaitDialog(context);
		d_wait.addTo(ly_main);
		bt_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
				if(hide_key_board != null){
					hide_key_board.hide();
				}
			}
		});
		ly_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
				if(hide_key_board != null){
					hide_key_board.hide();
				}
			}
		});
		ly_sel_group.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v_scroll.setVisibility(View.VISIBLE);
			}
		});
		this.setOkOper();
	}
	
	/**
	 * Must be called before OK. If it is not, service is still null when the OK handler calls it.
	 */
	public void setId(String ddhid,String fid,WebService service){
		this.ddhid = ddhid;
		this.fid = fid;
		this.service = service;
	}
	
	public void setTitle(String title){
		this.xt_title.setText(title);
	}
	
	/**
	 * The name is trimmed, and an empty result is still sent as the new remark. Selection 0 sends
	 * group id "1"; any other selection sends the groupId at groups[sel_group - 1].
	 */
	public void setOkOper(){
		this.bt_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				d_wait.show();
				String groupid = "1";
				try {
					if(sel_group > 0){
						groupid = groups.getJSONObject(sel_group - 1).getString("groupId");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				service.editFriendMarkAndGroup(ddhid, fid, groupid, name, new OnWebCallback() {
					
					@Override
					public void onException() {
						// On failure the spinner is hidden and the dialog stays open for a retry,
						// but the keyboard callback still runs.
						d_wait.hide();
						Toast.makeText(EditMarkGroupDialog.this.context, "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
						if(hide_key_board != null){
							hide_key_board.hide();
						}
					}
					
					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						// On code "0000" the local friend and group tables are replaced from the
						// response. AllFriendFragment gets FLASH_FRIEND_LIST and PersonInfoActivity
						// gets FLASH_INFO so both refresh.
						if(obj.getString("code").equals("0000")){
							sqlite.insertFriends(obj.getJSONObject("data").getJSONArray("all"));
							sqlite.insertGroup(obj.getJSONObject("data").getJSONArray("group"));
							Intent broad = new Intent(AllFriendFragment.BROAD);
							broad.putExtra("BROAD_TYPE", AllFriendFragment.FLASH_FRIEND_LIST);
							context.sendBroadcast(broad);
							hide();
							Intent broad1 = new Intent(PersonInfoActivity.BROAD);
							broad1.putExtra("BROAD_TYPE", PersonInfoActivity.FLASH_INFO);
							context.sendBroadcast(broad1);
							if(hide_key_board != null){
								hide_key_board.hide();
							}
						}else{
							d_wait.hide();
							Toast.makeText(EditMarkGroupDialog.this.context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
							if(hide_key_board != null){
								hide_key_board.hide();
							}
						}
					}
				});
			}
		});
	}
	
	/**
	 * Adds a fixed first row tagged with the String "0", then one row per group tagged with the
	 * Integer i + 1. Both parse in selClick through toString. All rows share one 26dp
	 * LayoutParams. When at least one group exists, the scroll view is limited to two rows plus
	 * 8dp; at density 3.0 that is 78 * 2 + 24 = 180 px.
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
	 * Pre-fills the field with text, not a hint, so OK without edits re-sends this value trimmed.
	 */
	public void setName(String name){
		this.et_name.setText(name);
	}
	
	public void setHideKeyBoard(HideKeyBoard oper){
		this.hide_key_board = oper;
	}
	
	public interface HideKeyBoard{
		public void hide();
	}
}
