/*
 * Lets the signed-in user change their password: the three fields are masked, the account from
 * SportApplication.user is shown, and either the button or the Done key on the confirm field runs
 * setNewPw. setNewPw checks the input in a fixed order and stops at the first failure with a
 * toast. If every check passes, it shows the wait dialog and sends the user's ddhid, the old
 * password and the new password through service.rePassword. The callback hides the dialog and
 * either closes the screen on code "0000" or shows the server's msg.
 */
package com.zenredor.sport.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RePassworeActivity extends BaseActivity{

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.bt)
	private Button bt;

	@XML(id = R.id.old_pw_et)
	private EditText et_old_pw;
	@XML(id = R.id.pw_et)
	private EditText et_pw;
	@XML(id = R.id.re_pw_et)
	private EditText et_re_pw;
	@XML(id = R.id.account_xt)
	private TextView xt_account;

	/**
	 * Added to ly_main once in onBindData; it is shown just before the request and hidden in both
	 * callback paths, so any new exit from the request also has to hide it.
	 */
	private WaitDialog d_wait;
	
	/**
	 * Refilled from the fields by setNewPw on every attempt and read when the request is built.
	 */
	private String old_pw, new_pw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_re_password);
	}

	@Override
	public void onBindData() {
		super.onBindData();

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);

		xt_account.setText("账号："+SportApplication.user.getString("account"));

		// Masking is set here in code, so the fields hide their text whatever input type the
		// layout gives them.
		et_pw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_old_pw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_re_pw.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim,  R.anim.alpha_out);
			}
		});

		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNewPw();
			}
		});
		
		et_re_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action submits; returning false for any other action leaves it to
				// the default handling. Hiding the keyboard needs the focused view's window token,
				// hence the null check.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (getCurrentFocus() != null) {
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					setNewPw();
					return true;
				}
				return false;
			}
		});
	}

	private void setNewPw() {		
		old_pw = et_old_pw.getText().toString();
		
		// The old password is only checked for a minimum of 6 characters; nothing else about it is
		// checked locally.
		if (old_pw.length()<6) {
			Toast.makeText(this, "旧密码不能少于6位！", Toast.LENGTH_SHORT).show();
			return;
		}

		new_pw = et_pw.getText().toString();
		String re_pw = et_re_pw.getText().toString();
		// Equality is checked before length, so a short pair that differs reports the mismatch
		// rather than the length.
		if (!new_pw.equals(re_pw)) {
			Toast.makeText(this, "密码和确认密码不一致！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (new_pw.length()<6) {
			Toast.makeText(this, "密码不能少于6位！", Toast.LENGTH_SHORT).show();
			return;
		}

		if (new_pw.length()>20) {
			Toast.makeText(this, "密码不能超过20位！", Toast.LENGTH_SHORT).show();
			return;
		}

		// The repeat count is the password's own length, so matches() requires every character to
		// be a letter, digit or underscore; for "abc_12" the pattern is "[A-Z_0-9_a-z]{6}" and it
		// passes, while "abc-12" fails.
		String patternStr = "[A-Z_0-9_a-z]{" + new_pw.length() + "}";
		if (!new_pw.matches(patternStr)) {
			Toast.makeText(this, "密码只能是数字字母的组合", Toast.LENGTH_SHORT).show();
			return;
		}

		d_wait.show();
		service.rePassword(SportApplication.user.getString("ddhid"), old_pw, new_pw, new OnWebCallback() {

			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，请检查网络！",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject json) throws JSONException {
				d_wait.hide();
				// Any code other than "0000" counts as failure: the server's msg is shown and the
				// screen stays open for another try.
				if (json.getString("code").equals("0000")) {
					Toast.makeText(context(), "修改密码成功！", Toast.LENGTH_SHORT).show();

					finish();
					overridePendingTransition(R.anim.no_anim,  R.anim.alpha_out);

				}else {
					Toast.makeText(context(), json.getString("msg"),Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
