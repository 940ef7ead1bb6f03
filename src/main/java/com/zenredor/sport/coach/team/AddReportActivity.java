/*
 * A form for adding a match result for one team. The team id and name come from intent extras, and
 * the name is shown as the host. The user enters the guest name and both scores, and picks a date
 * from a shared popup whose callback writes into the date text. On OK the trimmed fields are
 * checked, the button is disabled and TeamListManager.addReport posts them. A "0000" reply closes
 * the screen with result 1001; any other code re-enables the button and shows the server's msg.
 */
package com.zenredor.sport.coach.team;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.listenernew.MyNumberKeyListener;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.personalcenter.BirthdayPopupWindow;
import com.zenredor.sport.util.DateObtainUtil;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AddReportActivity extends BaseActivity implements
		View.OnClickListener, BirthdayPopupWindow.SaveBirthdayListener {
	
	private View view;
	private TextView tv_hostname,tv_dateselect;
	private MyNumberKeyListener myNumberKeyListener;
	private EditText et_guestname,et_hostscore,et_guestscore;
	private String teamId,teamName;
	private Button btn_ok;
	private TeamListManager mTeamListManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept so the popup window can be set up against it.
		view = getLayoutInflater().inflate(R.layout.activity_addreport_teamdetail, null);
		setContentView(view);
		mTeamListManager = new TeamListManager(mContext);
		// A missing teamId extra leaves the field null, and it is sent to addReport unchanged.
		teamId = intent.getStringExtra("teamId");
		teamName = intent.getStringExtra("teamName");
		
		BirthdayPopupWindow.getInstance().initPopupWindow(mContext, view);
		BirthdayPopupWindow.getInstance().setSaveBirthdayListener(this);

		findViewById();

	}
	/**
	 * A no-argument private helper, separate from Activity's findViewById(int), that wires all
	 * views and listeners.
	 */
	private void findViewById() {

		myNumberKeyListener = new MyNumberKeyListener();
		findViewById(R.id.action_back).setOnClickListener(this);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		tv_hostname = (TextView) findViewById(R.id.tv_hostname);
		tv_hostname.setText(teamName);
		
		et_guestname = (EditText) findViewById(R.id.et_guestname);
		et_hostscore = (EditText) findViewById(R.id.et_hostscore);
		et_guestscore = (EditText) findViewById(R.id.et_guestscore);
		// Both score fields share one MyNumberKeyListener, so they accept the same keys.
		et_hostscore.setKeyListener(myNumberKeyListener);
		et_guestscore.setKeyListener(myNumberKeyListener);
		
		
		tv_dateselect = (TextView) findViewById(R.id.tv_dateselect);
		tv_dateselect.setOnClickListener(this);
		// Prefills the date, so the user can submit without opening the picker.
		tv_dateselect.setText(DateObtainUtil.obtainDate(1));
	}
	
	/**
	 * Checks guest name, host score and guest score in that order and toasts only the first empty
	 * one. Example: guest "Lions", host "", guest score "" shows the host-score message and
	 * returns false.
	 */
	private boolean validate(String guestName,String hostScore,String guestScore){
		boolean can = false;
		
		if(TextUtils.isEmpty(guestName)){
			DialogUtil.showToast(mContext, "客队名称不能为空");
		}else if(TextUtils.isEmpty(hostScore)){
			DialogUtil.showToast(mContext, "主队分数不能为空");
		}else if(TextUtils.isEmpty(guestScore)){
			DialogUtil.showToast(mContext, "客队分数不能为空");
		}else{
			can = true ;
		}
		return can ;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;
		case R.id.tv_dateselect:
			BirthdayPopupWindow.getInstance().showPopupWindow();
			break;
		case R.id.btn_ok:
			String mHostScore = et_hostscore.getText().toString().trim();
			String mGuestName = et_guestname.getText().toString().trim();
			String mGuestScore = et_guestscore.getText().toString().trim() ;
			// Either the prefilled date or the one picked in the popup is sent as the create time.
			String mCreateTime = tv_dateselect.getText().toString().trim() ;
			
			boolean can = validate(mGuestName, mHostScore, mGuestScore);
			
			if(can){
				// Blocks repeated taps while the request runs. The success path finishes the
				// activity; a non-"0000" code or a network failure makes the button clickable
				// again.
				btn_ok.setClickable(false);
				mTeamListManager.addReport(UrlDataUtil.addReport_path, teamId, mHostScore, mGuestName, mGuestScore, mCreateTime, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The body is decoded with the platform default charset.
						String result = new String(responseBody);
						Logger.e("onSuccess", result);
						try {
							JSONObject json = new JSONObject(result); 
							// The code must be the string "0000". A numeric 0 would be read by
							// getString as "0" and count as a failure.
							if(json.getString("code").equals("0000")){
								ToastUtil.show(mContext, "添加成功");
								// Result 1001 tells the calling screen that a report was added.
								setResult(1001);
								finish();
							}else{
								btn_ok.setClickable(true);
								ToastUtil.show(mContext, json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						btn_ok.setClickable(true);
					}
				});
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Callback from the date popup: the chosen date replaces the shown one and is what the next
	 * submit sends.
	 */
	@Override
	public void saveBirthdayListener(String birthday) {
		tv_dateselect.setText(birthday);
	}
}
