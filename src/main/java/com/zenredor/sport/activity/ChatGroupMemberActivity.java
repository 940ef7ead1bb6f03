/*
 * Shows a chat group's members as rows of four avatars; tapping an avatar opens that member's
 * profile, and the group owner can remove other members. onBindData looks the group up in
 * EMGroupManager by the GROUP_ID extra and copies its member ids into members. It draws once from
 * local data, then asks the server for every member's info and redraws when the reply arrives.
 * init is the only drawing routine and is rerun after every change to members, so both click
 * listeners can safely index members through the view tags.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.zaltalia.frame.BObject;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.GroupMemberItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员: 每行四个头像(GroupMemberItem)，点头像看资料；群主可以把别的成员移出群。
 * 非好友成员的头像先从服务器取(getPersoInfos)存入本地 members 表。
 */
public class ChatGroupMemberActivity extends BaseActivity {

	/**
	 * Key of the intent extra holding the id that onBindData looks up in EMGroupManager.
	 */
	public static final String GROUP_ID = "GROUP_ID";

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.size_xt)
	private TextView xt_size;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;

	private WaitDialog d_wait;
	private EMGroup group;
	/**
	 * Working list of member ids. Its order fixes each avatar's row, slot and tag index. A removal
	 * is applied here only after the server call succeeds.
	 */
	private List<String> members = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_chat_group_member);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		group = EMGroupManager.getInstance().getGroup(getIntent().getStringExtra(GROUP_ID));
		// Copied into a new list, so removals made on this screen do not touch the group object's
		// own member list.
		members = new ArrayList<String>(group.getMembers());
		// init runs before loadInfos so the screen fills from local data at once; a successful
		// server reply calls init a second time.
		init();
		loadInfos();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
	}

	/**
	 * 取所有成员的头像和昵称，存入 members 表后重画。
	 */
	private void loadInfos() {
		StringBuilder ids = new StringBuilder();
		// Joins the ids with commas, e.g. ["a","b","c"] becomes "a,b,c". The first id gets no
		// leading comma because the builder is still empty at that point.
		for (String id : members)
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		service.getPersoInfos(ids.toString(), new OnWebCallback() {
			// A network failure is ignored, and the avatars already drawn from local data stay as
			// they are.
			public void onException() {
			}

			public void onCallback(JSONObject obj) throws JSONException {
				// Only code "0000" stores the returned rows and redraws; any other code leaves the
				// screen unchanged.
				if (obj.getString("code").equals("0000")) {
					sqlite.insertUserInfo(obj.getJSONArray("data"));
					init();
				}
			}
		});
	}

	/**
	 * Clears all rows, then for index i starts a new row when i % 4 == 0 and fills slot i % 4. For
	 * example, 6 members give two rows, and the second row uses slots 0 and 1.
	 */
	private void init() {
		xt_size.setText(members.size() + "");
		ly_scroll.removeAllViews();
		String me = SportApplication.user.getString("ddhid");
		boolean is_owner = me.equals(group.getOwner());
		GroupMemberItem item = null;
		for (int i = 0; i < members.size(); i++) {
			if (i % 4 == 0) {
				item = new GroupMemberItem(this);
				ly_scroll.addView(item);
			}
			String id = members.get(i);
			// Friends take their photo from the friend table; other members fall back to the
			// user-info rows saved by loadInfos.
			BObject friend = sqlite.getFriendById(id);
			item.setImSrc(friend.isNull() ? sqlite.getUserInfoById(id).getString("photoUrl") : friend.getString("photoUrl"), i % 4);
			// The tag is the member's index in members, which both click listeners use to find the
			// id. It stays correct because init rebuilds every row after a removal.
			item.setTag(i, i % 4);
			item.setImClick(head_click, i % 4);
			// Only the owner gets delete buttons, and never on their own avatar.
			if (is_owner && !id.equals(me)) {
				item.setDelVisibility(View.VISIBLE, i % 4);
				item.setDelClick(del_click, i % 4);
			}
		}
	}

	private View.OnClickListener head_click = new View.OnClickListener() {
		public void onClick(View v) {
			// The profile opens in self mode when the tapped id is the current user's ddhid.
			String id = members.get((Integer) v.getTag());
			Intent intent = new Intent(context(), PersonInfoActivity.class);
			intent.putExtra(PersonInfoActivity.TYPE,
					id.equals(SportApplication.user.getString("ddhid")) ? PersonInfoActivity.MY_SELF : PersonInfoActivity.OTHER);
			intent.putExtra(PersonInfoActivity.FRIEND_ID, id);
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
		}
	};

	/**
	 * 移出群在环信服务器上做，放在后台线程。
	 */
	private View.OnClickListener del_click = new View.OnClickListener() {
		public void onClick(View v) {
			// The id is captured as final before the worker starts, so the server call and the
			// later list removal act on the same member.
			final String id = members.get((Integer) v.getTag());
			d_wait.show();
			new Thread(new Runnable() {
				public void run() {
					try {
						// removeUserFromGroup is called on a background thread. The list and the
						// views are touched only back on the UI thread, through runOnUiThread.
						EMGroupManager.getInstance().removeUserFromGroup(group.getGroupId(), id);
						runOnUiThread(new Runnable() {
							public void run() {
								d_wait.hide();
								// remove(Object) removes by id string, not by position; init then
								// renumbers the tags.
								members.remove(id);
								init();
							}
						});
					} catch (final Exception e) {
						// On any exception the wait dialog is hidden and the exception message is
						// shown, while members and the rows stay unchanged.
						runOnUiThread(new Runnable() {
							public void run() {
								d_wait.hide();
								Toast.makeText(context(), "移除失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}).start();
		}
	};
}
