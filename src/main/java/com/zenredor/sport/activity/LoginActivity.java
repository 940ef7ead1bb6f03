/*
 * Shows the login form, checks the account name and password locally, and then sends them to the
 * web service. On a "0000" reply it stores the returned profile and password in SQLite and loads
 * it into SportApplication.user. It then logs in to the chat service through Tools.loginHx, and
 * only after that succeeds does it open MainActivity and finish. Failure at any stage hides the
 * wait dialog and shows a toast, so the user stays on this screen and can try again. A handler
 * polls the layout so that the two bottom buttons can be sized before they become visible.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.zaltalia.frame.BObject;
import com.zaltalia.frame.BindActivity;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BindActivity {

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.register_bt)
	private Button bt_register;
	@XML(id = R.id.name_et)
	private EditText et_name;
	@XML(id = R.id.pw_et)
	private EditText et_pw;
	@XML(id = R.id.login_bt)
	private Button bt_login;
	@XML(id = R.id.get_pw_xt)
	private TextView xt_get_pw;
	@XML(id = R.id.bot_ly)
	private LinearLayout ly_bot;

	protected WebService service;
	protected SQLite sqlite;
	private WaitDialog d_wait;

	/**
	 * Intent extra key telling where the screen was opened from. FROM_JPUSH makes onBindData
	 * broadcast the logout action; any other value, or no extra (which reads as 0, FROM_LOADING),
	 * does nothing extra.
	 */
	public static final String FROM = "FROM";
	public static final int FROM_LOADING = 0;
	public static final int FROM_JPUSH = 1;
	/**
	 * Sizes the register and login buttons to share ly_bot's width, then makes both visible. It is
	 * first triggered from onBindData.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A width of 0 means ly_bot has not been laid out yet, so the handler re-posts itself
			// every 5 ms until a real width exists.
			if (ly_bot.getWidth() == 0) {
				myhandler.sendEmptyMessageDelayed(0, 5);
			} else {
				// The 12 px gap is taken off before halving. For example, a width of 612 gives w =
				// 300 for each button, and the login button's left margin of 12 fills the gap.
				int w = (ly_bot.getWidth() - 12) / 2;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						w, ly_bot.getHeight());
				lp.leftMargin = 12;
				// Register keeps its own layout params and only its width changes. Login gets new
				// LinearLayout params that also carry ly_bot's height and the left margin.
				bt_register.getLayoutParams().width = w;
				bt_login.setLayoutParams(lp);
				bt_login.setVisibility(View.VISIBLE);
				bt_register.setVisibility(View.VISIBLE);
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_login);
	}

	@Override
	public void onBindData() {
		sqlite = new SQLite(this, "sport_db");
		service = new WebService(this);

		if (getIntent().getIntExtra(FROM, 0) == FROM_JPUSH) {
			Intent intent = new Intent(SystemParams.PACKAGE_NAME + ".loginout");
			sendBroadcast(intent);
		}

		myhandler.sendEmptyMessageDelayed(0, 5);
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);

		// Masks the password as text input; the Done key handling below relies on this field being
		// the last input.
		et_pw.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onBindListener() {
		// 注册
		bt_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context(), Register1Activity.class));
				// Register replaces this screen, while password recovery at the next listener does
				// not finish, so Back returns here from recovery only.
				finish();
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});
		// 登录
		bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
		// 找回密码
		xt_get_pw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context(), GetPw1Activity.class));
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});

		et_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Only the keyboard's Done action starts a login. The keyboard is hidden first,
				// when something has focus, so the wait dialog is not covered; other actions
				// return false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (getCurrentFocus() != null) {
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus()
										.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
					login();
					return true;
				}
				return false;
			}
		});
	}

	private void login() {
		final String name = et_name.getText().toString();
		// Only an empty name is rejected here; any other name goes to the server as typed.
		if (name.equals("")) {
			Toast.makeText(this, "您输入的账号不正确！", Toast.LENGTH_SHORT).show();
			return;
		}
		String pw = et_pw.getText().toString();
		if (pw.length() < 6) {
			Toast.makeText(this, "密码不能少于6位！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pw.length() > 20) {
			Toast.makeText(this, "密码不能超过20位！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The quantifier equals the password's own length, so every character must be an ASCII
		// letter, digit or underscore. For example, "abc_12" passes with {6}, while "abc-12"
		// fails.
		String regex = "[A-Z_0-9_a-z]{" + pw.length() + "}";
		if (!pw.matches(regex)) {
			Toast.makeText(this, "密码只能是数字字母的组合", Toast.LENGTH_SHORT).show();
			return;
		}
		// The wait dialog stays up until a callback hides it, or until the activity finishes on
		// success.
		d_wait.show();
		Log.e("TAG", "---service---------name-----------------" + name);
		service.login(name, pw, new OnWebCallback() {

			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，登录失败！", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				// The server marks success with code "0000". Any other code shows the server's
				// "msg" text.
				if (obj.getString("code").equals("0000")) {
					JSONObject js = obj.getJSONObject("data");
					// The password is read from the field again, because it is stored locally and
					// also used for the chat login.
					String pw = et_pw.getText().toString();
					String pro_id = js.getString("provinceId");
					BObject info = sqlite.getCityInfo(pro_id);
					int is_pro = info.getInt("is_pro");
					// The local city table decides which region id to store: when is_pro is 1 the
					// cityId is used, otherwise countryId. For example, a province row with is_pro
					// = 0 stores countryId as the city id.
					String city_id = is_pro == 1 ? js.getString("cityId")
							: js.getString("countryId");
					sqlite.insertMyInfo(js.getString("ddhid"), pw,
							js.getString("ddh"), pro_id, city_id,
							js.getString("nick_name"), name,
							js.getString("hx_user_id"),
							js.getJSONArray("facephotos").toString(),
							js.getInt("sex"), js.getString("birthday"),
							js.getString("sign"), js.getString("age"),
							js.getJSONArray("interests").toString());
					// The global user is reloaded from SQLite after the insert, so it matches what
					// was just stored.
					SportApplication.user = sqlite.getUser();
					Tools.loginHx(context(), new Tools.login_hx_oper() {

						@Override
						public void oper(int flag) {
							// A flag of 0 means the chat login succeeded. MainActivity.IS_LOGIN is
							// set before MainActivity starts, and this screen finishes without
							// hiding the dialog.
							if (flag == 0) {
								Log.e("", "环信登陆成功了~~~！");
								MainActivity.IS_LOGIN = true;
								startActivity(new Intent(context(),
										MainActivity.class));
								SportApplication.getInstance().setUserAccount(
										LoginActivity.this, name);
								finish();
								overridePendingTransition(R.anim.alpha_in,
										R.anim.no_anim);
							} else {
								d_wait.hide();
								Toast.makeText(context(), "环信登陆失败，请联系客服！",
										Toast.LENGTH_LONG).show();
							}
						}
					}, pw);
				} else {
					d_wait.hide();
					Toast.makeText(context(), obj.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Returns this activity, so the anonymous listeners and callbacks can pass it where a Context
	 * is needed.
	 */
	public Context context() {
		return this;
	}
}
