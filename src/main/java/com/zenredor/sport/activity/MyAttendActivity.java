/*
 * Fetches the list of activities the current user has signed up for from the web service and shows
 * one MyAttendItem per entry. A placeholder text is shown on a network error, a non-"0000" code or
 * an empty list. The JSON array is kept in a field, so tapping a row can look up its entry by
 * index and open OffLineActivity or OnLineActivity with the activity id.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.MyAttendItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttendActivity extends BaseActivity {
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;

	private WaitDialog d_wait;
	/**
	 * Set by the web callback and read by the click listener, so rows can only be tapped after a
	 * successful load has filled it.
	 */
	private JSONArray arr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_my_attend);
	}

	@Override
	public void onBindData() {
		super.onBindData();

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);

		getData();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
	}

	private void getData() {
		d_wait.show();
		service.getAtendList(SportApplication.user.getString("ddhid"),
				new OnWebCallback() {

					@Override
					public void onException() {
						d_wait.hide();
						xt_nodata.setVisibility(View.VISIBLE);
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						Log.e("", obj.toString());
						if (obj.getString("code").equals("0000")) {
							arr = obj.getJSONArray("data");
							// An empty list counts as no data, the same as a failure.
							if (arr.length() == 0) {
								xt_nodata.setVisibility(View.VISIBLE);
							} else {
								xt_nodata.setVisibility(View.GONE);
								for (int i = 0; i < arr.length(); i++) {
									JSONObject js = arr.getJSONObject(i);
									MyAttendItem item = new MyAttendItem(
											context());
									item.setName(js.getString("uaa_title"));
									item.setTime("报名时间："
											+ js.getString("uaa_create_datetime"));
									item.setIm(js.getString("uaa_img"));
									// The row index given here is what the click listener expects
									// to read back from the view's tag to find the entry in arr.
									item.setMainTag(i);
									item.setClick(click);
									ly_scroll.addView(item);
								}
							}
						} else
							xt_nodata.setVisibility(View.VISIBLE);
					}
				});
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				JSONObject js = arr.getJSONObject((Integer) v.getTag());
				// An activity_type of -1 opens the offline activity screen; every other value
				// opens the online one. Both receive the same ACTIVITY_ID extra.
				if (js.getInt("activity_type") == -1) {
					Intent intent = new Intent(context(),OffLineActivity.class);
					intent.putExtra("ACTIVITY_ID",
							js.getString("activity_id"));
					startActivity(intent);
				} else {
					Intent intent = new Intent(context(),OnLineActivity.class);
					intent.putExtra("ACTIVITY_ID",
							js.getString("activity_id"));
					startActivity(intent);
				}
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
