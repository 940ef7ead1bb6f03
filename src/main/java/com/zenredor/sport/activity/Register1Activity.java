/*
 * First registration step: the account must be an email or a mobile number, and the password is
 * typed twice. The input is validated, then service.register1 is called with the account and the
 * MD5 of the password. On code "0000" it starts Register2Activity with the account and the plain
 * password in the NAME and PASSWORD extras, then finishes. The same keys, when present on the
 * incoming intent, prefill the fields. The back button and the hardware back key both open
 * LoginActivity rather than simply closing, and a Handler sizes the two bottom buttons once the
 * bar has a width.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.zenredor.sport.tools.MD5;
import com.zenredor.sport.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class Register1Activity extends BaseActivity {

	/**
	 * Intent extra keys, read in onBindData for prefilling and written when starting
	 * Register2Activity.
	 */
	public static final String NAME = "NAME";
	public static final String PASSWORD = "PASSWORD";
	
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.bot_ly)
	private LinearLayout ly_bot;
	@XML(id = R.id.next_bt)
	private Button bt_next;
	@XML(id = R.id.back_bt)
	private Button bt_back;
	
	@XML(id = R.id.name_et)
	private EditText et_name;
	@XML(id = R.id.pw_et)
	private EditText et_pw;
	@XML(id = R.id.re_pw_et)
	private EditText et_re_pw;

	private WaitDialog d_wait;
	/**
	 * Hold the last values read by register; after success they are what Register2Activity
	 * receives.
	 */
	private String name, pw;
	
	// polls until the bottom bar is laid out, then splits its width between the two buttons
	@SuppressLint("HandlerLeak")
	private Handler myhandler=new Handler(){
		// Until ly_bot has been laid out its width is 0, so it re-posts itself every 5 ms. Once
		// the width is known, each button gets (width - 12) / 2 and bt_next a 12 px left margin:
		// for a width of 612 that is 300 + 12 + 300 = 612. Both buttons are made visible only at
		// this point.
		@Override
		public void handleMessage(Message msg) {
			if (ly_bot.getWidth()==0) {
				myhandler.sendEmptyMessageDelayed(0, 5);
			}else {
				int w = (ly_bot.getWidth() - 12)/2;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ly_bot.getHeight());
				lp.leftMargin = 12;
				bt_back.getLayoutParams().width = w;
				bt_next.setLayoutParams(lp);
				bt_next.setVisibility(View.VISIBLE);
				bt_back.setVisibility(View.VISIBLE);
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_register1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		
		// Starts the sizing loop described on myhandler.
		myhandler.sendEmptyMessageDelayed(0, 5);

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);


		name = getIntent().getStringExtra(NAME);
		pw = getIntent().getStringExtra(PASSWORD);

		et_pw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_re_pw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// The null checks leave the fields empty when the intent has no extras. A supplied
		// password fills both fields, so the prefilled pair passes the equality check.
		if (name!=null) {
			et_name.setText(name);
		}
		if (pw!=null) {
			et_pw.setText(pw);
			et_re_pw.setText(pw);
		}
	}

	@Override
	public void onBindListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context(),LoginActivity.class));
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
		
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});

		et_re_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (getCurrentFocus() != null) {
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					register();
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled; held-key repeats fall through to
		// super. Returning true keeps the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK	//监控/拦截/屏蔽返回键
				&& event.getRepeatCount() == 0) {
			startActivity(new Intent(context(),LoginActivity.class));	
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);

			return true;	//拦截事件传递
		} 
		return super.onKeyDown(keyCode, event);
	}

	private void register() {
		name = et_name.getText().toString();

		// The account is accepted if either Tools check passes; otherwise nothing else is checked.
		if (!(Tools.isEmail(name) || Tools.isMobileNO(name))) {
			Toast.makeText(this, "账号填写错误，只能使用手机号或者邮箱进行注册！", Toast.LENGTH_SHORT).show();
			return;	
		}

		pw = et_pw.getText().toString();
		String re_pw = et_re_pw.getText().toString();

		// Equality is checked before length, so two short passwords that differ report the
		// mismatch first.
		if (!pw.equals(re_pw)) {
			Toast.makeText(this, "密码和确认密码不一致！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (pw.length()<6) {
			Toast.makeText(this, "密码不能少于6位！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (pw.length()>20) {
			Toast.makeText(this, "密码不能超过20位！", Toast.LENGTH_SHORT).show();
			return;
		}

		// The repeat count equals pw's length, so every character must be a letter, digit or
		// underscore: "pass_1" (6 chars) passes, "pass-1" fails.
		String patternStr = "[A-Z_0-9_a-z]{" + pw.length() + "}";
		if (!pw.matches(patternStr)) {
			Toast.makeText(this, "密码只能是数字字母的组合", Toast.LENGTH_SHORT).show();
			return;
		}

		d_wait.show();
		// Only the MD5 hash goes to register1, while the plain pw is what is passed on to
		// Register2Activity.
		service.register1(name, MD5.makeMD5(pw), new OnWebCallback() {

			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，注册失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject json) throws JSONException {
				Log.e("", json.toString());

				d_wait.hide();
				// On any code other than "0000" the server's msg is shown and the user stays on
				// this step; on success this screen finishes so it is not left behind
				// Register2Activity.
				if (json.getString("code").equals("0000")) {


					Intent intent = new Intent(context(), Register2Activity.class);
					intent.putExtra(NAME, name);
					intent.putExtra(PASSWORD, pw);
					Log.e("TAG", "--------register1-----onCallback-------name-------"+name);

					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				}else {
					Toast.makeText(context(), json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
