/*
 * Event sign-up screen for the legacy UI. onBindData parses the event JSON from the DATA extra,
 * fills the title and the venue list, and prefills the phone from the legacy user. Tapping the
 * venue opens the selection page with the whole event JSON; its returned INDEX replaces index, and
 * showPlace refreshes the label. sendCode asks the server for a verification code. attend sends
 * event id, user ddhid, code, phone and the chosen venue id; on success it broadcasts to
 * OffLineActivity and closes.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名: DATA 是线下活动的json(OffLineActivity 传入)。选择场馆(SelAttendPlaceActivity 返回 INDEX)，
 * 填手机号和验证码后提交；成功后通知 OffLineActivity 报名人数加一并关闭。
 */
public class AttendActivity extends BaseActivity {

	/**
	 * Request code that links startActivityForResult to the matching branch in onActivityResult.
	 */
	private static final int SEL_PLACE = 0;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.title_xt)
	private TextView xt_title;
	@XML(id = R.id.place_xt)
	private TextView xt_place;
	@XML(id = R.id.tel_et)
	private EditText et_tel;
	@XML(id = R.id.code_et)
	private EditText et_code;
	@XML(id = R.id.code_bt)
	private Button bt_code;
	@XML(id = R.id.ok_bt)
	private Button bt_ok;

	private WaitDialog d_wait;
	private JSONObject js;
	/**
	 * Starts empty so showPlace and attend can check its length before DATA has been parsed.
	 */
	private JSONArray places = new JSONArray();
	/** 选中的场馆，默认第一个 */
	private int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// BaseActivity's two-argument onCreate creates sqlite and service before the layout is
		// bound, so service is ready in the listeners.
		super.onCreate(savedInstanceState, R.layout.activity_attend);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		// The phone box is prefilled with the legacy user's account field.
		et_tel.setText(SportApplication.user.getString("account"));
		try {
			// If DATA is not valid JSON or lacks one of these keys, the JSONException skips the
			// rest of this block, leaving the title or venue list unset.
			js = new JSONObject(getIntent().getStringExtra("DATA"));
			xt_title.setText(js.getString("a_title"));
			places = js.getJSONArray("venueActivityVenueList");
			showPlace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		xt_place.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context(), SelAttendPlaceActivity.class);
				// The whole event JSON is passed, so the selection page can list the same
				// venueActivityVenueList.
				intent.putExtra(SelAttendPlaceActivity.DATA, js.toString());
				startActivityForResult(intent, SEL_PLACE);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
		bt_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendCode();
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				attend();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEL_PLACE && resultCode == RESULT_OK) {
			// A missing INDEX extra falls back to the first venue, 0.
			index = data.getIntExtra(SelAttendPlaceActivity.INDEX, 0);
			showPlace();
		}
	}

	private void showPlace() {
		// Guard: an index outside places leaves the label unchanged, for example when the event
		// has no venues.
		if (index < places.length())
			xt_place.setText(places.optJSONObject(index).optString("venue_name"));
	}

	private void sendCode() {
		String tel = et_tel.getText().toString().trim();
		// Only an empty phone number is rejected here; the format is not checked.
		if (tel.equals("")) {
			Toast.makeText(context(), "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		d_wait.show();
		service.sendCodeAttend(tel, new OnWebCallback() {
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}

			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				// "0000" is the success code; any other code shows the server's msg text.
				if (obj.getString("code").equals("0000")) {
					Toast.makeText(context(), "验证码已发送", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void attend() {
		String tel = et_tel.getText().toString().trim();
		String code = et_code.getText().toString().trim();
		if (tel.equals("") || code.equals("")) {
			Toast.makeText(context(), "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		// With no venues, an empty venue id is sent; for example index 1 with two venues uses the
		// second venue's venue_activity_venue_list_id.
		String place_id = index < places.length() ? places.optJSONObject(index).optString("venue_activity_venue_list_id") : "";
		d_wait.show();
		// optString yields an empty activity id if the key is absent, rather than throwing.
		service.attend(js.optString("activity_id"), SportApplication.user.getString("ddhid"), code, tel, place_id,
				new OnWebCallback() {
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常，报名失败", Toast.LENGTH_SHORT).show();
					}

					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						if (obj.getString("code").equals("0000")) {
							Toast.makeText(context(), "报名成功", Toast.LENGTH_SHORT).show();
							// BROAD_TYPE ADD_APPLAY_COUNT tells a listening OffLineActivity to
							// raise its sign-up count by one.
							Intent broad = new Intent(OffLineActivity.BROAD);
							broad.putExtra("BROAD_TYPE", OffLineActivity.ADD_APPLAY_COUNT);
							sendBroadcast(broad);
							finish();
							overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
						} else {
							Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
