/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 会话列表：头像、名称、最后一条消息、时间和未读数，可按名称筛选 */
public class EaseConversationList extends ListView {
	private final List<EMConversation> all = new ArrayList<EMConversation>();
	private final List<EMConversation> shown = new ArrayList<EMConversation>();
	private final ConversationAdapter adapter = new ConversationAdapter();

	public EaseConversationList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(List<EMConversation> conversationList) {
		all.clear();
		all.addAll(conversationList);
		shown.clear();
		shown.addAll(all);
		setAdapter(adapter);
	}

	/** 换成新的会话列表并重画，筛选条件清掉 */
	public void refresh(List<EMConversation> conversationList) {
		all.clear();
		all.addAll(conversationList);
		shown.clear();
		shown.addAll(all);
		adapter.notifyDataSetChanged();
	}

	public EMConversation getItem(int position) {
		return shown.get(position);
	}

	public void filter(CharSequence str) {
		String key = str == null ? "" : str.toString().trim().toLowerCase();
		shown.clear();
		for (EMConversation c : all) {
			if (key.length() == 0 || nameOf(c).toLowerCase().contains(key)) {
				shown.add(c);
			}
		}
		adapter.notifyDataSetChanged();
	}

	static String nameOf(EMConversation conversation) {
		String username = conversation.getUserName();
		EaseUser user = EaseUserUtils.getUserInfo(username);
		if (!TextUtils.isEmpty(user.getNick_name())) {
			return user.getNick_name();
		}
		if (!TextUtils.isEmpty(user.getNick())) {
			return user.getNick();
		}
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
				return group.getGroupName();
			}
		}
		return username;
	}

	static CharSequence digestOf(Context context, EMMessage message) {
		if (message == null) {
			return "";
		}
		switch (message.getType()) {
		case TXT:
			return EaseSmileUtils.getSmiledText(context, ((TextMessageBody) message.getBody()).getMessage());
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		default:
			return "[文件]";
		}
	}

	private class ConversationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public EMConversation getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context c = parent.getContext();
			int pad = (int) (8 * c.getResources().getDisplayMetrics().density);
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(c);
				row.setPadding(pad, pad, pad, pad);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.addView(new ImageView(c), new LinearLayout.LayoutParams(pad * 6, pad * 6));
				LinearLayout texts = new LinearLayout(c);
				texts.setOrientation(LinearLayout.VERTICAL);
				texts.setPadding(pad, 0, pad, 0);
				texts.addView(new TextView(c));
				TextView msg = new TextView(c);
				msg.setSingleLine(true);
				msg.setEllipsize(TextUtils.TruncateAt.END);
				texts.addView(msg);
				row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				LinearLayout right = new LinearLayout(c);
				right.setOrientation(LinearLayout.VERTICAL);
				right.setGravity(Gravity.RIGHT);
				right.addView(new TextView(c));
				TextView unread = new TextView(c);
				unread.setTextColor(Color.WHITE);
				unread.setBackgroundColor(Color.RED);
				unread.setPadding(pad / 2, 0, pad / 2, 0);
				right.addView(unread);
				row.addView(right);
			}
			ImageView avatar = (ImageView) row.getChildAt(0);
			LinearLayout texts = (LinearLayout) row.getChildAt(1);
			LinearLayout right = (LinearLayout) row.getChildAt(2);
			TextView name = (TextView) texts.getChildAt(0);
			TextView msg = (TextView) texts.getChildAt(1);
			TextView time = (TextView) right.getChildAt(0);
			TextView unread = (TextView) right.getChildAt(1);

			EMConversation conversation = getItem(position);
			name.setText(nameOf(conversation));
			EMMessage last = conversation.getLastMessage();
			msg.setText(digestOf(c, last));
			time.setText(last == null ? "" : DateUtils.getTimestampString(new Date(last.getMsgTime())));
			int count = conversation.getUnreadMsgCount();
			unread.setText(count > 99 ? "99+" : String.valueOf(count));
			unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
			String photo = EaseUserUtils.getUserInfo(conversation.getUserName()).getPhotoUrl();
			if (!TextUtils.isEmpty(photo)) {
				Glide.with(c.getApplicationContext()).load(photo).into(avatar);
			} else {
				avatar.setImageDrawable(null);
			}
			return row;
		}
	}
}
