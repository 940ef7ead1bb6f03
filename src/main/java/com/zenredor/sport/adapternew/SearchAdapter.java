/*
 * Holds the rows of a search suggestion list and filters them against stored search history.
 * initSearchHistory loads the history from shared preferences into mOriginalValues.
 * performFiltering then replaces the shown list, mObjects, with either the whole history or the
 * entries matching the typed text, and refreshes the view. initSearchHistory must run first, since
 * filtering reads the list it builds.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Upper bound on the matches kept by performFiltering; zero or less means no limit.
	 */
	private int mMaxMatch;
	private List<String> mObjects;
	private ArrayList<String> mOriginalValues; // 保存数据
	private final Object mLock = new Object();

	public SearchAdapter(Context context, int maxMatch,
			ArrayList<String> objects) {
		this.mContext = context;
		mMaxMatch = maxMatch;
		// Shown until the first performFiltering call replaces it.
		mObjects = objects;
	}

	@Override
	public int getCount() {
		Log.i("cyl", "getCount");
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects == null ? 0 : mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoHolder holder = null;
		if (convertView == null) {
			holder = new AutoHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.search_item, parent, false);
			holder.content = (TextView) convertView.findViewById(R.id.name);
			holder.autoImage = (ImageView) convertView.findViewById(R.id.left);
			convertView.setTag(holder);
		} else {
			holder = (AutoHolder) convertView.getTag();
		}

		String data = mObjects.get(position);
		holder.content.setText(data);

		return convertView;
	}

	private class AutoHolder {
		ImageView autoImage;
		TextView content;
		TextView addButton;
	}

	public void initSearchHistory() {
		// 获取历史
		SharedPreferences settings = mContext.getSharedPreferences(
				"search_history", Context.MODE_PRIVATE);
		String history = settings.getString("search_history", "");
		// The history is one comma-joined string, so "swim,tennis,golf" gives three entries. An
		// empty value, or a single entry such as "swim", splits to one element and loads nothing.
		String hisArrays[] = history.split(",");
		mOriginalValues = new ArrayList<String>();
		if (hisArrays.length == 1) {
			// 如果这只有这么一个字符串，那说明是空的，或者只一条数据
		} else {
			for (int i = 0; i < hisArrays.length; i++) {
				mOriginalValues.add(hisArrays[i]);
			}
		}
	}

	public void performFiltering(CharSequence prefix) {
		// 搜索逻辑code
		if (prefix == null || prefix.length() == 0) {
			// 搜索框为空，直接取历史
			synchronized (mLock) {
				mObjects = mOriginalValues;
			}
		} else {
			String prefixString = prefix.toString().toLowerCase();

			final ArrayList<String> values = mOriginalValues;
			final int count = values.size();

			final ArrayList<String> newValues = new ArrayList<String>(count);

			for (int i = 0; i < count; i++) {
				final String value = values.get(i);
				final String valueText = value.toLowerCase();

				if (valueText.contains(prefixString)) {
				}

				// An entry matches if it starts with the text or any space-separated word does,
				// ignoring case. Typing "ba" keeps "Club Basketball" because its word "basketball"
				// starts with "ba".
				if (valueText.startsWith(prefixString)) {
					newValues.add(value);
				} else {
					final String[] words = valueText.split(" ");
					final int wordCount = words.length;

					// Start at index 0, in case valueText starts with space(s)
					for (int k = 0; k < wordCount; k++) {
						if (words[k].startsWith(prefixString)) {
							newValues.add(value);
							break;
						}
					}
				}

				if (mMaxMatch > 0) {
					// Stops once the match count reaches mMaxMatch; with 5, the loop ends right
					// after the fifth match is added.
					if (newValues.size() > mMaxMatch - 1) {
						break;
					}
				}
			}

			mObjects = newValues;
		}

		notifyDataSetChanged();
	}

}
