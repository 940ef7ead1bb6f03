/*
 * Runs the second step of password recovery: it reads the NAME, ACCOUNT, CODE and DDHID extras put
 * by GetPw1Activity, greets the user by name and collects a new password twice. setPw is reached
 * from the Next button or the Done key on the confirm field. It checks the pair locally and only
 * then calls service.setNewPw with three extras and the password, showing d_wait while the request
 * runs. A "0000" reply closes the screen; any other reply shows the server's msg.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GetPw2Activity extends BaseActivity {

	@XML(id = R.id.back_bt)
	private Button bt_back;
	@XML(id = R.id.next_bt)
	private Button bt_next;

	@XML(id = R.id.pw_et)
	private EditText et_pw;
	@XML(id = R.id.re_pw_et)
	private EditText et_re_pw;
	@XML(id = R.id.bot_ly)
	private LinearLayout ly_bot;
	@XML(id = R.id.name_xt)
	private TextView xt_name;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	private WaitDialog d_wait;

	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Same sizing loop as the first step: it re-posts every 5 ms until ly_bot has a width,
			// then splits it into two buttons with a 12 px gap.
			if (ly_bot.getWidth() == 0) {
				myhandler.sendEmptyMessageDelayed(0, 5);
			} else {
				int w = (ly_bot.getWidth() - 12) / 2;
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
		super.onCreate(savedInstanceState, R.layout.activity_get_pw2);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		myhandler.sendEmptyMessageDelayed(0, 5);
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		// Shows the nickname passed from the first step.
		xt_name.setText(getIntent().getStringExtra(NAME) + "：动动网忠实粉丝");
		// The text class combined with the password variation masks both fields.
		et_pw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		et_re_pw.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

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
				setPw();
			}
		});
		et_re_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (getCurrentFocus() != null) {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					setPw();
					handled = true;
				}
				return handled;
			}
		});

	}

	private void setPw() {
		// Checks run in order and stop at the first failure: mismatch, fewer than 6, more than 20,
		// then characters.
		final String pw = et_pw.getText().toString();
		String re_pw = et_re_pw.getText().toString();
		if (!pw.equals(re_pw)) {
			Toast.makeText(this, "密码和确认密码不一致！", Toast.LENGTH_SHORT).show();
		} else if (pw.length() < 6) {
			Toast.makeText(this, "密码不能少于6位！", Toast.LENGTH_SHORT).show();
		} else if (pw.length() > 20) {
			Toast.makeText(this, "密码不能超过20位！", Toast.LENGTH_SHORT).show();
		} else if (!pw.matches("[A-Z_0-9_a-z]{" + pw.length() + "}")) {
			Toast.makeText(this, "密码只能是数字字母的组合", Toast.LENGTH_SHORT).show();
		} else {
			d_wait.show();
			// Account, code and ddhid come straight from the intent extras put by GetPw1Activity.
			service.setNewPw(getIntent().getStringExtra(ACCOUNT), getIntent().getStringExtra(CODE),
					getIntent().getStringExtra(DDHID), pw, new OnWebCallback() {
						@Override
						public void onException() {
							d_wait.hide();
							Toast.makeText(context(), "网络异常，登陆失败！", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCallback(JSONObject obj) throws JSONException {
							d_wait.hide();
							Log.e("", obj.toString());
							// Success only closes this screen; GetPw1Activity has already finished
							// itself, so the user returns to whatever opened it.
							if (obj.getString("code").equals("0000")) {
								finish();
								overridePendingTransition(R.anim.alpha_out, R.anim.no_anim);
							} else {
								Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * Intent extra keys shared with GetPw1Activity, which fills them before starting this screen.
	 */
	public static final String NAME = "NAME";
	public static final String ACCOUNT = "ACCOUNT";
	public static final String CODE = "CODE";
	public static final String DDHID = "DDHID";

}
