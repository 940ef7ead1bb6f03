/*
 * Lists the user's friends and then every joined chat group in one ListView. Tapping a row asks
 * for confirmation, then sends the article title and link as one text message to that friend or
 * group. The lists targets, isGroup and names are filled in step in onCreate, so one ListView
 * position indexes all three. A successful send shows a toast and closes the screen. A failure
 * shows the SDK's error text and leaves the screen open.
 */
package com.zenredor.sport.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一篇资讯（标题和链接）私信给一位好友或一个群
 */
public class ForwardMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private String url;
	private String title;
	/** 好友的用户名或群id */
	private final List<String> targets = new ArrayList<String>();
	/**
	 * Parallel to targets: true where the entry at the same index is a group id, which decides the
	 * chat type in forwardTo.
	 */
	private final List<Boolean> isGroup = new ArrayList<Boolean>();
	/**
	 * Display labels read directly by the ArrayAdapter, so this list must keep the same order and
	 * length as targets.
	 */
	private final List<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forward_message);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		ImageView back = (ImageView) findViewById(R.id.action_back);
		back.setImageResource(R.drawable.icon_back_black);
		back.setOnClickListener(this);

		// Friends come first, and only contacts whose friend flag is 1 are listed; the label falls
		// back to the username when the nickname is empty.
		for (EaseUser user : HuanXinHelper.getInstance().getContactList().values()) {
			if (user.getIsFriend() == 1) {
				targets.add(user.getUsername());
				isGroup.add(false);
				names.add(!TextUtils.isEmpty(user.getNick_name()) ? user.getNick_name() : user.getUsername());
			}
		}
		for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
			targets.add(group.getGroupId());
			isGroup.add(true);
			names.add(group.getGroupName());
		}
		ListView listView = (ListView) findViewById(R.id.lv_forward);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.chat_forward_confirm, names.get(position)))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The captured row position picks both the target and its chat type from
						// the parallel lists.
						forwardTo(targets.get(position), isGroup.get(position));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	private void forwardTo(String to, boolean group) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
		message.setTo(to);
		// With title "A" and url "B" the body is "A\nB"; with no title it is just the url.
		message.addBody(new TextMessageBody((title == null ? "" : title + "\n") + url));
		EMChatManager.getInstance().sendMessage(message, new EMCallBackImpl() {
			@Override
			public void onSuccess() {
				// Posted to the UI thread so the toast and finish() run there, whichever thread
				// the SDK calls back on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ForwardMessageActivity.this, R.string.chat_forward_sent, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ForwardMessageActivity.this, getString(R.string.chat_send_failed) + ": " + error,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_back) {
			finish();
		}
	}
}
