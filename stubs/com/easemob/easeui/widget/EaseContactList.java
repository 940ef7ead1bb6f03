/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/** 联系人列表：按首字母分段显示头像和昵称，可按关键字筛选 */
public class EaseContactList extends RelativeLayout {
	protected ListView listView;
	private final List<EaseUser> all = new ArrayList<EaseUser>();
	private final List<EaseUser> shown = new ArrayList<EaseUser>();
	private final ContactAdapter adapter = new ContactAdapter();

	public EaseContactList(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 显示这些联系人（应已按首字母排好） */
	public void init(List<EaseUser> contactList) {
		all.clear();
		all.addAll(contactList);
		shown.clear();
		shown.addAll(all);
		listView.setAdapter(adapter);
	}

	/** 只留昵称或用户名里含有关键字的联系人，关键字为空时显示全部 */
	public void filter(CharSequence str) {
		String key = str == null ? "" : str.toString().trim().toLowerCase();
		shown.clear();
		for (EaseUser u : all) {
			if (key.length() == 0 || contains(u.getNick_name(), key) || contains(u.getNick(), key)
					|| contains(u.getUsername(), key)) {
				shown.add(u);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private static boolean contains(String s, String key) {
		return s != null && s.toLowerCase().contains(key);
	}

	public ListView getListView() {
		return listView;
	}

	private class ContactAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public EaseUser getItem(int position) {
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
				row.setOrientation(LinearLayout.VERTICAL);
				TextView header = new TextView(c);
				header.setPadding(pad, pad / 2, pad, pad / 2);
				row.addView(header);
				LinearLayout line = new LinearLayout(c);
				line.setPadding(pad, pad, pad, pad);
				ImageView avatar = new ImageView(c);
				line.addView(avatar, new LinearLayout.LayoutParams(pad * 5, pad * 5));
				TextView name = new TextView(c);
				name.setPadding(pad, 0, 0, 0);
				line.addView(name);
				row.addView(line);
			}
			TextView header = (TextView) row.getChildAt(0);
			LinearLayout line = (LinearLayout) row.getChildAt(1);
			ImageView avatar = (ImageView) line.getChildAt(0);
			TextView name = (TextView) line.getChildAt(1);
			EaseUser user = getItem(position);
			String letter = user.getInitialLetter();
			boolean first = position == 0 || !TextUtils.equals(letter, getItem(position - 1).getInitialLetter());
			header.setVisibility(first && !TextUtils.isEmpty(letter) ? View.VISIBLE : View.GONE);
			header.setText(letter);
			name.setText(!TextUtils.isEmpty(user.getNick_name()) ? user.getNick_name()
					: !TextUtils.isEmpty(user.getNick()) ? user.getNick() : user.getUsername());
			if (!TextUtils.isEmpty(user.getPhotoUrl())) {
				Glide.with(c.getApplicationContext()).load(user.getPhotoUrl()).into(avatar);
			} else {
				avatar.setImageDrawable(null);
			}
			return row;
		}
	}
}
