/*
 * Runs the first step of password recovery: the user enters a phone number or email, requests a
 * code and types it back before moving on. getCode checks the account with Tools, calls
 * service.getPwGetCode, and on a "0000" reply stores nickName, sendNum, ddhid and account in
 * fields and starts countTime. countTime runs a background thread that counts the shared count
 * field down from 60 once a second and posts label updates to handler. The Next button and the
 * Done key both compare the upper-cased input with the stored code, refuse once count reaches
 * zero, and pass the four fields to GetPw2Activity as extras.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPw1Activity extends BaseActivity {

	@XML(id = R.id.back_bt)
	private Button bt_back;
	@XML(id = R.id.next_bt)
	private Button bt_next;
	@XML(id = R.id.name_et)
	private EditText et_name;
	@XML(id = R.id.code_et)
	private EditText et_code;
	@XML(id = R.id.bot_ly)
	private LinearLayout ly_bot;
	@XML(id = R.id.send_xt)
	private TextView xt_send;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	/**
	 * Keeps the countdown thread looping; finish clears it so the thread leaves its loop at its
	 * next check.
	 */
	private boolean counting = false;
	/**
	 * Seconds left on the code, written by the countdown thread and read on the UI thread to
	 * decide expiry. It starts at 60, so a check made before any send does not count as expired.
	 */
	private int count = 60;// 倒计时时间

	private WaitDialog d_wait;

	private String name; //昵称
	private String account; // 账户
	/**
	 * Null until a send succeeds, so input compared before that never matches and shows the
	 * incorrect-code toast.
	 */
	private String code; // 验证码
	private String ddhid;

	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Width is 0 until the first layout pass, so the message re-posts itself every 5 ms
			// until ly_bot has been measured.
			if (ly_bot.getWidth() == 0) {
				myhandler.sendEmptyMessageDelayed(0, 5);
			} else {
				// Splits the bar into two equal buttons with a 12 px gap: for a 500 px bar, w =
				// (500 - 12) / 2 = 244, so back gets 244 and next gets 244 plus a 12 left margin,
				// filling 500.
				int w = (ly_bot.getWidth() - 12) / 2;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ly_bot.getHeight());
				lp.leftMargin = 12;
				bt_back.getLayoutParams().width = w;
				bt_next.setLayoutParams(lp);

				// The buttons are shown only after sizing, so they never appear at their unsized
				// width.
				bt_next.setVisibility(View.VISIBLE);
				bt_back.setVisibility(View.VISIBLE);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_get_pw1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		// Starts the sizing loop in myhandler.
		myhandler.sendEmptyMessageDelayed(0, 5);
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		xt_send.setText("将验证码发送到注册手机号或者邮箱");
		xt_send.setBackgroundResource(R.drawable.shape_get_pw_bt);
		xt_send.setEnabled(true);
	}

	@Override
	public void onBindListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Upper-casing lets lowercase input match a code stored in capitals; equals is
				// otherwise case sensitive.
				String inputCode = et_code.getText().toString().toUpperCase();
				// Expiry is checked before the match, so a correct code typed after the countdown
				// hits zero is still refused.
				if (count <= 0) {
					Toast.makeText(context(), "验证码已经过期！", Toast.LENGTH_SHORT).show();
				} else if (inputCode.equals(code)) {
					Intent intent = new Intent(context(), GetPw2Activity.class);
					intent.putExtra(com.zenredor.sport.activity.GetPw2Activity.ACCOUNT, account);
					intent.putExtra(com.zenredor.sport.activity.GetPw2Activity.CODE, code);
					intent.putExtra(com.zenredor.sport.activity.GetPw2Activity.DDHID, ddhid);
					intent.putExtra(com.zenredor.sport.activity.GetPw2Activity.NAME, name);

					startActivity(intent);
					// Closing this screen also runs the finish override, which stops the
					// countdown.
					finish();
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				} else {
					Toast.makeText(context(), "验证码不正确！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (getCurrentFocus() != null) {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// Repeats the Next button's checks so the keyboard Done action behaves the
					// same; returning true consumes the action.
					String inputCode = et_code.getText().toString().toUpperCase();
					if (count <= 0) {
						Toast.makeText(context(), "验证码已经过期！", Toast.LENGTH_SHORT).show();
					} else if (inputCode.equals(code)) {
						Intent intent = new Intent(context(), GetPw2Activity.class);
						intent.putExtra(com.zenredor.sport.activity.GetPw2Activity.ACCOUNT, account);
						intent.putExtra(com.zenredor.sport.activity.GetPw2Activity.CODE, code);
						intent.putExtra(com.zenredor.sport.activity.GetPw2Activity.DDHID, ddhid);
						intent.putExtra(com.zenredor.sport.activity.GetPw2Activity.NAME, name);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
					} else {
						Toast.makeText(context(), "验证码不正确！", Toast.LENGTH_SHORT).show();
					}
					handled = true;
				}
				return handled;
			}
		});

		xt_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getCode();
			}
		});
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		String s = et_name.getText().toString();
		// The input passes if either the email check or the mobile check accepts it; otherwise no
		// request is made.
		if (!Tools.isEmail(s) && !Tools.isMobileNO(s)) {
			Toast.makeText(this, "账号填写错误，只能使用手机号或者邮箱进行注册！", Toast.LENGTH_SHORT).show();
		} else {
			d_wait.show();
			service.getPwGetCode(s, new OnWebCallback() {
				@Override
				public void onException() {
					d_wait.hide();
					Toast.makeText(context(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCallback(JSONObject obj) throws JSONException {
					d_wait.hide();
					// 响应中含有验证码，只记录状态码
					Log.e("", obj.optString("code"));
					// Only a "0000" code counts as success; getString throws JSONException if
					// code, data or any of the four fields is missing.
					if (obj.getString("code").equals("0000")) {
						JSONObject js = obj.getJSONObject("data");
						name = js.getString("nickName");
						code = js.getString("sendNum");
						ddhid = js.getString("ddhid");
						account = js.getString("account");
						// Restarts the 60-second window each time a new code arrives.
						countTime();
					} else {
						Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				}
			});

		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing counting lets the countdown thread leave its loop within a second of closing.
		counting = false;
	}

	public void countTime() {
		counting = true;
		xt_send.setBackgroundResource(R.drawable.shape_get_pw_sel);
		// Disabled so no new request can be sent while the countdown runs.
		xt_send.setEnabled(false);
		count = 60;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Trace: at count 60 it posts "60", sleeps and drops to 59. At 0 the posted task
				// restores the send label and re-enables it, then count becomes -1 and the loop
				// ends.
				while (count >= 0 && counting) {
					try {
						// UI changes are posted to handler because this loop runs off the main
						// thread; the task reads count when it runs, not when it is posted.
						handler.post(new Runnable() {
							@Override
							public void run() {
								xt_send.setText("验证码已发送，剩余时间" + count + "秒");
								if (count == 0) {
									xt_send.setText("将验证码发送到注册手机号或者邮箱");
									xt_send.setBackgroundResource(R.drawable.shape_get_pw_bt);
									xt_send.setEnabled(true);
								}
							}
						});
						Thread.sleep(1000);
						count--;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
