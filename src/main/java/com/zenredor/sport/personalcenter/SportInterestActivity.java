/*
 * Lets the user pick sport interests from a list supplied by the server, then saves them. onCreate
 * inflates and binds the layout, then findViewById wires the back and save actions and requests
 * the list. The response fills mSportInterest, counts the items already selected into num_select
 * and sets the adapter. Each row tap toggles is_select and adjusts the count. Save shows a toast
 * when the count is zero; otherwise it sends the comma-joined IDs, and on code "0000" it returns
 * the comma-joined names as "interestString" with RESULT_OK.
 */
package com.zenredor.sport.personalcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.adapter.SportInterestAdapter;
import com.zenredor.sport.bean.SportInterest;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SportInterestActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.view0)
	View view0;
	@Bind(R.id.action_more)
	TextView action_more;
	@Bind(R.id.action_back)
	ImageView action_back;
	private View view;
	private ListView lv_sprotinterest;
	private LoginService loginService;
	private PersonalCenterManager personalCenterMan;
	private List<SportInterest> mSportInterest;
	private SportInterestAdapter mSportInterestAdapter;
	/**
	 * Counts the selected items, starting from those that arrive already selected from the
	 * server.
	 */
	private int num_select;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.fragment_sportinterest, null);
		setContentView(view);
		ButterKnife.bind(this, view);
		personalCenterMan = new PersonalCenterManager(mContext);
		// Must come after ButterKnife.bind, since it uses the bound action_back and action_more
		// fields.
		findViewById();
	}

	protected void findViewById() {
		action_back.setOnClickListener(this);
		view0.setVisibility(View.GONE);
		loginService = new LoginService(mContext);
		view.findViewById(R.id.action_back).setOnClickListener(this);
		lv_sprotinterest = (ListView) view.findViewById(R.id.lv_sprotinterest);
		((TextView) view.findViewById(R.id.nav_title)).setText("运动兴趣");
		action_more.setText("保存");
		action_more.setOnClickListener(this);
		loginService.getInterestList(new OnRequestSuccessListener() {
			@Override
			public void onRequestSuccess(Object obj) {
				// The adapter is built on this same list, so the toggles made later on its
				// elements show up after notifyDataSetChanged.
				mSportInterest = (List<SportInterest>) obj;
				num_select = 0;
				for (SportInterest interest : mSportInterest) {
					if (interest.getIs_select() == 1) {
						num_select++;
					}
				}
				mSportInterestAdapter = new SportInterestAdapter(mContext, mSportInterest, R.layout.item_sportinterest);
				lv_sprotinterest.setAdapter(mSportInterestAdapter);
			}
		});
		// arg2 indexes mSportInterest directly because the adapter wraps the same list; only 0
		// counts as unselected, and any other value is reset to 0.
		lv_sprotinterest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 切换选择状态并更新已选数量
				if (mSportInterest.get(arg2).getIs_select() == 0) {
					mSportInterest.get(arg2).setIs_select(1);
					num_select++;
				} else {
					mSportInterest.get(arg2).setIs_select(0);
					num_select--;
				}
				mSportInterestAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;
		case R.id.action_more:
			// 保存用户的运动兴趣
			if (num_select == 0) {
				ToastUtil.show(mContext, "请至少选择一种运动");
			} else {
				// Sends the selected IDs, for example "3,7" when only the items with IDs 3 and 7
				// are selected.
				personalCenterMan.changeUserInterest(UrlDataUtil.changeUserInterest_path, ddhid, interestIDString(), new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str = new String(arg2);
						Logger.e("onSuccess", str);
						try {
							JSONObject json = new JSONObject(str);
							// Only code "0000" closes the screen with a result; any other code
							// shows the server's msg and leaves the selection editable.
							if (json.getString("code").equals("0000")) {
								Intent mIntent = new Intent();
								mIntent.putExtra("interestString", interestString());
								// 设置结果，并进行传送
								setResult(RESULT_OK, mIntent);
								finish();
							} else {
								ToastUtil.show(mContext, json.getString("msg"));
							}
						} catch (JSONException e) {
							// A response that fails to parse is only logged, and the activity
							// stays open.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					}
				});
				break;
			}
		}
	}

	/**
	 * Joins the names of the selected items with commas, in list order; for example A selected, B
	 * not and C selected gives "A,C", and no selection gives "".
	 */
	private String interestString() {
		String interest = "";
		for (int i = 0; i < mSportInterest.size(); i++) {
			if (mSportInterest.get(i).getIs_select() == 1) {
				if (interest.equals("")) {
					interest += mSportInterest.get(i).getIname();
				} else {
					interest += "," + mSportInterest.get(i).getIname();
				}
			}
		}
		return interest;
	}

	/**
	 * Same join as interestString but over IDs, so names and IDs line up position by position.
	 */
	private String interestIDString() {
		String interestID = "";
		for (int i = 0; i < mSportInterest.size(); i++) {
			if (mSportInterest.get(i).getIs_select() == 1) {
				if (interestID.equals("")) {
					interestID += mSportInterest.get(i).getIid();
				} else {
					interestID += "," + mSportInterest.get(i).getIid();
				}
			}
		}
		return interestID;
	}
}
