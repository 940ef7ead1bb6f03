/*
 * Lets the user search either users or public accounts by name and shows the results as rows in a
 * pull-to-refresh list. The search type comes from the SEARCH_TYPE intent extra and defaults to
 * SEARCH_FRIEND. The search button or the keyboard's done action stores the typed text in
 * searchName and calls search(), which sends the request to the matching service call. Pulling
 * down or up reuses that stored name with a reset or advanced page number. Both web callbacks
 * share the same paging state, the `list` array and the empty-state view.
 */
package com.zenredor.sport.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.SearchPersonItem;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.listener.ItemTouch;
import com.zenredor.sport.widget.PullToRefreshView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendActivity extends BaseActivity
{
	/**
	 * Intent extra key; SEARCH_FRIEND and SEARCH_PUBLIC are its two values.
	 */
	public static final String SEARCH_TYPE = "SEARCH_TYPE";
	public static final int SEARCH_FRIEND = 0;
	public static final int SEARCH_PUBLIC = 1;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.title_xt)
	private TextView xt_title;
	@XML(id = R.id.search_bt)
	private Button bt_search;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.search_et)
	private EditText et_search;
	@XML(id = R.id.clear_im)
	private ImageView im_clear;
	/**
	 * Last submitted query; pull refreshes reuse it rather than reading the text field again.
	 */
	private String searchName;

	/**
	 * One-based page number sent with each request; the footer refresh advances it and the header
	 * refresh resets it to 1.
	 */
	private int pagesize = 20;
	private int current = 1;
	/**
	 * Every row received so far: page 1 replaces it and later pages append to it.
	 */
	private JSONArray list;

	private WaitDialog d_wait;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, R.layout.activity_search_friends);
	}

	@Override
	public void onBindData()
	{
		super.onBindData();
		// Only the two known types get a title; any other value leaves the layout's title text
		// unchanged.
		if(getIntent().getIntExtra(SEARCH_TYPE, 0) == SEARCH_FRIEND)
		{
			xt_title.setText("搜索用户");
		}
		else if(getIntent().getIntExtra(SEARCH_TYPE, 0) == SEARCH_PUBLIC)
		{
			xt_title.setText("搜索公众账号");
		}
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		// Disabled until the text watcher sees at least one character, so an empty query cannot be
		// submitted by button.
		bt_search.setEnabled(false);
	}

	@Override
	public void onBindListener()
	{
		v_pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
		{

			@Override
			public void onFooterRefresh(PullToRefreshView view)
			{
				// Advanced before the request; if the request fails, onException steps it back so
				// the next pull asks for the same page again.
				current++;
				search();
			}
		});
		v_pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
		{

			@Override
			public void onHeaderRefresh(PullToRefreshView view)
			{
				current = 1;
				search();
			}
		});

		im_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{

			}
		});
		im_back.setOnTouchListener(new ItemTouch(new ItemClickListener()
		{

			@Override
			public void click(View v)
			{
				SearchFriendActivity.this.finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		}, Color.BLACK, 0xff1c1f25));

		im_clear.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				et_search.setText("");
			}
		});

		et_search.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if(s.length() <= 0)
				{
					bt_search.setEnabled(false);
				}
				else
				{
					bt_search.setEnabled(true);
				}
			}
		});

		bt_search.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				d_wait.show();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is hidden before the query is read; the wait dialog stays up until
				// a callback hides it.
				imm.hideSoftInputFromWindow(((Activity) context()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				searchName = et_search.getText().toString();
				search();
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
				// Only the done action starts a search; returning false for other actions leaves
				// them to the default handling.
				if(actionId == EditorInfo.IME_ACTION_DONE)
				{
					if(getCurrentFocus() != null)
						((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					d_wait.show();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((Activity) context()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					searchName = et_search.getText().toString();
					search();
					handled = true;
				}
				return handled;
			}
		});
	}

	public void search()
	{
		// Any type other than SEARCH_FRIEND, including unknown values, runs the public-account
		// search.
		if(getIntent().getIntExtra(SEARCH_TYPE, 0) == SEARCH_FRIEND)
		{
			searchPerson();
		}
		else
		{
			searchPublic();
		}
	}

	private void searchPublic()
	{
		service.searchPublicAccount(searchName, current, pagesize, (new OnWebCallback()
		{
			@Override
			public void onException()
			{
				d_wait.hide();
				// A failed first page clears the results and shows the empty view; on a later page
				// it undoes the increment, e.g. a failed page 3 resets current to 2.
				if(current == 1)
				{
					xt_nodata.setVisibility(View.VISIBLE);
					ly_scroll.removeAllViews();
				}
				else
				{
					current--;
					xt_nodata.setVisibility(View.GONE);
				}
				Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
				// Both completions are called because the callback does not track whether the
				// header or the footer started the request.
				v_pull.onFooterRefreshComplete();
				v_pull.onHeaderRefreshComplete();
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException
			{
				d_wait.hide();
				Log.e("", obj.toString());
				System.out.println("---搜公共账号-----------------onCallback----------------------" + obj.toString());
				if(obj.getString("code").equals("0000"))
				{
					xt_nodata.setVisibility(View.GONE);
					JSONArray arr = obj.getJSONArray("data");
					// Page 1 replaces the shown rows and `list`; later pages keep the existing
					// rows and append the new ones.
					if(current == 1)
					{
						list = arr;
						ly_scroll.removeAllViews();
					}
					else
					{
						for(int i = 0; i < arr.length(); i++)
						{
							list.put(arr.getJSONObject(i));
						}
					}
					addAccountItem(arr);
					// The empty view appears only when the first page comes back empty; an empty
					// later page just adds nothing.
					if(current == 1 && arr.length() == 0)
					{
						xt_nodata.setVisibility(View.VISIBLE);
						ly_scroll.removeAllViews();
					}
					else
					{
						xt_nodata.setVisibility(View.GONE);
					}
				}
				else
				{
					if(current == 1)
					{
						xt_nodata.setVisibility(View.VISIBLE);
						ly_scroll.removeAllViews();
					}
					else
					{
						xt_nodata.setVisibility(View.GONE);
					}
					// On a later page the server message is written into the empty view while that
					// view stays hidden.
					xt_nodata.setText(obj.getString("msg"));
				}
				v_pull.onFooterRefreshComplete();
				v_pull.onHeaderRefreshComplete();
			}
		}));
	}

	/**
	 * Builds one row per account from its "nickname" and "photoUrl" fields and appends it below
	 * the existing rows.
	 */
	public void addAccountItem(JSONArray arr) throws JSONException
	{
		for(int i = 0; i < arr.length(); i++)
		{
			final JSONObject js = arr.getJSONObject(i);
			SearchPersonItem item = new SearchPersonItem(SearchFriendActivity.this);
			item.setName(js.getString("nickname"));
			item.setHeadUrl(js.getString("photoUrl"));
			item.setData(js);
			ly_scroll.addView(item);
		}
	}

	private void searchPerson()
	{
		// The user id comes from the logged-in user's "ddhid"; page size is passed before the page
		// number here, the reverse order of the public-account call.
		service.searchPerson(SportApplication.user.getString("ddhid"), searchName, pagesize, current, (new OnWebCallback()
		{
			@Override
			public void onException()
			{
				d_wait.hide();
				if(current == 1)
				{
					xt_nodata.setVisibility(View.VISIBLE);
					ly_scroll.removeAllViews();
				}
				else
				{
					current--;
					xt_nodata.setVisibility(View.GONE);
				}
				Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
				v_pull.onFooterRefreshComplete();
				v_pull.onHeaderRefreshComplete();
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException
			{
				d_wait.hide();
				if(obj.getString("code").equals("0000"))
				{
					xt_nodata.setVisibility(View.GONE);
					JSONArray arr = obj.getJSONArray("data");
					if(current == 1)
					{
						list = arr;
						ly_scroll.removeAllViews();
					}
					else
					{
						for(int i = 0; i < arr.length(); i++)
						{
							list.put(arr.getJSONObject(i));
						}
					}
					addPersonItem(arr);
					if(current == 1 && arr.length() == 0)
					{
						xt_nodata.setVisibility(View.VISIBLE);
						ly_scroll.removeAllViews();
					}
					else
					{
						xt_nodata.setVisibility(View.GONE);
					}
				}
				else
				{
					if(current == 1)
					{
						xt_nodata.setVisibility(View.VISIBLE);
						ly_scroll.removeAllViews();
					}
					else
					{
						xt_nodata.setVisibility(View.GONE);
					}
					xt_nodata.setText(obj.getString("msg"));
				}
				v_pull.onFooterRefreshComplete();
				v_pull.onHeaderRefreshComplete();
			}
		}));
	}

	/**
	 * Same as addAccountItem except the name is read from "nick_name".
	 */
	public void addPersonItem(JSONArray arr) throws JSONException
	{
		for(int i = 0; i < arr.length(); i++)
		{
			final JSONObject js = arr.getJSONObject(i);
			SearchPersonItem item = new SearchPersonItem(SearchFriendActivity.this);
			item.setName(js.getString("nick_name"));
			item.setHeadUrl(js.getString("photoUrl"));
			item.setData(js);
			ly_scroll.addView(item);
		}
	}
}
