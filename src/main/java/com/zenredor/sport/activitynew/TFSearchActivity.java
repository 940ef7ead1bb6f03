/*
 * Provides a venue search box with a saved history of past queries. The history is one
 * comma-separated string in SharedPreferences, copied into longhistory and split into the history
 * list that the adapter shows. Starting a search, either with the search button or by tapping a
 * history row, finishes the first activity in the application's shared activity list, clears that
 * list, opens the venue list with the query as name and finishes this screen. Typed text is
 * filtered on every change so that only letters, digits and CJK characters remain.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.SearchAdapter;
import com.zenredor.sport.entitynew.SearchData;
import com.zenredor.sport.entitynew.VenueNew;
import com.zenredor.sport.entitynew.VenueResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TFSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used both as the preferences file name and as the key of the history string inside it.
	 */
	public static final String SEARCH_HISTORY = "search_history";
	private ListView mAutoListView;
	private TextView textClear;
	private EditText mAutoEdit;
	private SearchAdapter mSearchAutoAdapter;
	/**
	 * Application-wide list read when the field is initialised; both search paths finish its first
	 * entry and clear it, so it must be non-empty at that point.
	 */
	private ArrayList<Activity> activityList = SportApplication.getInstance()
			.getActivityList();
	private Intent intent;
	private ArrayList<String> history;
	private SharedPreferences sp;
	/**
	 * In-memory copy of the stored string, e.g. "gym,pool,"; each saved query adds a trailing
	 * comma.
	 */
	private StringBuffer longhistory;
	String[] tmpHistory;
	private ImageView back_btn;
	private TextView mSearch;
	private VenueResult venue;
	private static List<VenueNew> venueList;
	private  int sport_item_id;
	private int item_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search2);
		intent = getIntent();
		sport_item_id = intent.getIntExtra("sport_item_id", 0);
		init();
		// Must run after init, because it binds the adapter to the list view found there.
		showHostoryContent();
	}

	private void init() {
		mAutoListView = (ListView) findViewById(R.id.listView1);
		textClear = (TextView) findViewById(R.id.clear_text);
		back_btn = (ImageView) findViewById(R.id.include_back_titlebar);
		mAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				activityList.get(0).finish();
				activityList.clear();
				intent = new Intent(TFSearchActivity.this,
						VenueListActivity.class);
				// The tapped row's text becomes the query; rows are in stored order, so the
				// position matches the split string.
				intent.putExtra("name", history.get(position));
				startActivity(intent);
				finish();
			}
		});
		textClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Clears the whole preferences file, then the in-memory string and list, so all
				// three stay in step.
				editor.clear().commit();
				longhistory.setLength(0);
				if (history != null && history.size() != 0) {
					// removeAll on itself empties the list the adapter holds; the adapter exists
					// only when history was non-empty at startup, which this check also covers.
					history.removeAll(history);
					mSearchAutoAdapter.notifyDataSetChanged();
				}
			}

		});
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAutoEdit = (EditText) findViewById(R.id.editext_share);
		mAutoEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole field rather than just the change and writes the filtered text
				// back if anything was removed; that write fires this listener again, but the
				// second pass removes nothing and so ends.
				String input = mAutoEdit.getText().toString();
				// 过滤emoji表情
				String filtered = stringFilter(input);
				if (!input.equals(filtered)) {
					mAutoEdit.setText(filtered);
					mAutoEdit.setSelection(filtered.length());// 设置新光标所在的位置
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mSearch = (TextView) findViewById(R.id.search);
		mSearch.setOnClickListener(this);

	}

	/**
	 * 过滤字符，只允许数字字母和汉字
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		// Every character outside ASCII letters, digits and U+4E00 to U+9FA5 is removed, spaces
		// included, so "a b!中" becomes "ab中".
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	public void onClick(View v) {
		String text = mAutoEdit.getText().toString().trim();
		// An empty query, after trimming, only shows a toast.
		if (!text.equals("")) {
			if (v.getId() == R.id.search) {
				activityList.get(0).finish();
				activityList.clear();
				Intent intent = new Intent(TFSearchActivity.this,
						VenueListActivity.class);
				intent.putExtra("name", text);
				startActivity(intent);
				// With exactly 10 stored entries the first (oldest) one is dropped before the new
				// query is appended, so the history grows to 10 and then stays at 10.
				String[] historyArray = longhistory.toString().split(",");
				if (historyArray.length == 10) {
					StringBuffer history = new StringBuffer();
					for (int i = 1; i < historyArray.length; i++) {
						history.append(historyArray[i] + ",");
					}
					// Written back at once, so the shortened string is stored before
					// saveSearchHistory appends to it.
					sp.edit().putString(SEARCH_HISTORY, history.toString())
							.commit();
					longhistory = history;
				}
				saveSearchHistory();
				finish();
			} else {
				// Any other clicked view must carry a SearchData tag, whose content fills the
				// search box.
				SearchData data = (SearchData) v.getTag();
				mAutoEdit.setText(data.getContent());
			}
		} else {
			Toast.makeText(TFSearchActivity.this, "请输入场馆或地区名", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 保存搜索记录
	 */
	private void saveSearchHistory() {
		String text = mAutoEdit.getText().toString().trim();
		// Appends to longhistory in place and stores the result, so the field and the preferences
		// hold the same string.
		if (text.length() >= 1) {
			sp.edit()
					.putString(SEARCH_HISTORY,
							longhistory.append(text + ",").toString()).commit();
		}
	}

	private void showHostoryContent() {
		history = new ArrayList<String>();
		sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
		// A missing key gives an empty string and therefore no history rows.
		longhistory = new StringBuffer(sp.getString(SEARCH_HISTORY, ""));
		if (longhistory.length() != 0) {
			// split drops the empty item after the last comma, so "gym,pool," gives two rows.
			tmpHistory = longhistory.toString().split(",");
			for (int i = 0; i < tmpHistory.length; i++) {
				history.add(tmpHistory[i]);
			}
		}
		// With no history, the list view gets no adapter at all.
		if (history != null && history.size() > 0) {
			mSearchAutoAdapter = new SearchAdapter(TFSearchActivity.this, 10,
					history);
			mAutoListView.setAdapter(mSearchAutoAdapter);
		}
	}
}
