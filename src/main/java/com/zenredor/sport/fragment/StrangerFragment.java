/*
 * Shows nearby users returned by the search service as a scrollable list of items, each with a
 * distance and interest line. onBindData shows the wait dialog, runs the first search, fetches the
 * interest list for SetTools, and registers a receiver. A FLASH_LIST broadcast replaces the sex
 * and interest filters and searches again. getData rebuilds list and the views together, so a
 * tapped item's index picks the matching JSON object when PersonInfoActivity is opened.
 */
package com.zenredor.sport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.activity.PersonInfoActivity;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.StrangerItem;
import com.zenredor.sport.tools.SetTools;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.widget.ScrollVerWidget;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrangerFragment extends BindFragment {
	public static final int FLASH_LIST = 0x00;
	/**
	 * Action string the receiver is registered for in onBindData and unregistered from in
	 * onDestroy.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME + ".fragment.StrangerFragment";
	@XML(id = R.id.scroll_v)
	private ScrollVerWidget v_scroll;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;

	private WebService service;
	private SQLite sqlite;
	private JSONArray list;
	/**
	 * Filters sent with every search. The first search uses -1 and an empty string until a
	 * broadcast replaces them.
	 */
	private int sex = -1;
	private String intr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setContentView(inflater, R.layout.fragment_stranger, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onBindData.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onBindData() {
		if (d_wait == null) {
			d_wait = new WaitDialog(getActivity());
			d_wait.addTo(ly_main);
		}
		service = new WebService(getActivity());
		sqlite = new SQLite(getActivity(), "sport_db");
		v_scroll.setSlideWidget(slide);
		d_wait.show();
		getData();
		getInterstLis();

		IntentFilter filter = new IntentFilter(BROAD);
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onBindListener() {
		ly_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without BROAD_TYPE defaults to 0, which equals FLASH_LIST, so it also
			// triggers a refresh. If the intr extra is absent, getStringExtra sets intr to null.
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case FLASH_LIST:
				d_wait.show();
				sex = intent.getIntExtra("sex", -1);
				intr = intent.getStringExtra("intr");
				getData();
				break;
			}
		}
	};

	private void getData() {
		// Every outcome clears the old rows before new ones are drawn, so list and ly_scroll never
		// disagree on count or order.
		service.searchNear(sex, SportApplication.user.getString("ddhid"), intr, new OnWebCallback() {
			
			@Override
			public void onException() {
				list = new JSONArray();
				ly_scroll.removeAllViews();
				xt_nodata.setVisibility(View.VISIBLE);
				d_wait.hide();
				Toast.makeText(getActivity(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				if (obj.getString("code").equals("0000")) {
					list = new JSONArray();
					ly_scroll.removeAllViews();
					JSONArray arr = obj.getJSONArray("data");
					System.out.println("-----onCallback-------arr-----------------" + arr);
					for (int i = 0; i < arr.length(); i++) {
						JSONObject js = arr.getJSONObject(i);
						DecimalFormat decimal = new DecimalFormat("#");
						// Kilometres are converted to a whole-metre string with the "#" pattern,
						// which has no decimals or grouping. For example, 0.8 km gives "800", and
						// Integer.parseInt then turns that into the int passed to Tools.getDis.
						String jl = decimal.format(js.getDouble("juli_gongli") * 1000);
						// The display strings are stored back on the same JSON objects that
						// addView and the click handler read later.
						js.put("juli", "距离：" + Tools.getDis(Integer.parseInt(jl)));
						js.put("intr", "爱好：" + js.getString("ddh_interest"));
						list.put(js);
					}
					// An empty data array with code 0000 still shows the no-data text.
					if (list.length() <= 0) {
						xt_nodata.setVisibility(View.VISIBLE);
					} else {
						xt_nodata.setVisibility(View.GONE);
					}
					addView(list);
				} else {
					list = new JSONArray();
					ly_scroll.removeAllViews();
					xt_nodata.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	private void getInterstLis() {
		// Success saves the raw data array as a string through SetTools. A failure or a non-0000
		// code stores nothing and shows nothing.
		service.getInterestList(new OnWebCallback() {
			
			@Override
			public void onException() {
				
			}
			
			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				if (obj.getString("code").equals("0000")) {
					SetTools setTools = new SetTools(getActivity());
					setTools.setInterstLis(obj.getJSONArray("data").toString());
				}
			}
		});
	}

	private void addView(JSONArray arr) throws JSONException {
		for (int i = 0; i < arr.length(); i++) {
			final JSONObject js = arr.getJSONObject(i);
			StrangerItem item = new StrangerItem(getActivity());
			item.setName(js.getString("ddh_nickName"));
			item.setHeadUrl(js.getString("ddh_photoUrl"));
			item.setContent(js.getString("intr"));
			item.setRightText(js.getString("juli"));
			item.setSex(js.getInt("ddh_sex"));
			// The index i given here is what the click handler reads back as the view tag to find
			// this row's object in list.
			item.setMainTag(i);
			item.setClick(click);
			ly_scroll.addView(item);
		}
	}

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Expects the tag to hold an Integer row index that is valid for the current list. The
			// inner catch still opens the profile without a friend id if ddhId is missing.
			int index = (Integer) v.getTag();
			try {
				JSONObject js = list.getJSONObject(index);
				Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
				intent.putExtra(PersonInfoActivity.TYPE, PersonInfoActivity.OTHER);
				try {
					intent.putExtra(PersonInfoActivity.FRIEND_ID, js.getString("ddhId"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
