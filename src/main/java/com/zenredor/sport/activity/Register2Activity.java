/*
 * Second registration step: takes the verification code, registers the account on the app's own
 * server, then creates and logs into the matching chat account before opening Register3Activity.
 * The name and password arrive as Intent extras from the first step. After a successful server
 * registration, the response plus the password is cached in the "server" preferences under "data",
 * so a retry skips the server call when the chat step failed. The cache is cleared once the chat
 * account exists. Both back paths return to Register1Activity with the name and password, so that
 * screen can refill them.
 */
package com.zenredor.sport.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.easemob.chat.EMChatManager;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.MD5;
import com.zenredor.sport.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 注册2
 */
public class Register2Activity extends BaseActivity{
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.code_et)
	private EditText et_code;
	@XML(id = R.id.bot_ly)
	private LinearLayout ly_bot;
	@XML(id = R.id.next_bt)
	private Button bt_next;
	@XML(id = R.id.back_bt)
	private Button bt_back;
	public static final String NAME = "NAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String CODE = "CODE";
	private String code;//由Intent传入的预填码
	/**
	 * Chat account id; set from the server response or from the cached data before registerHx()
	 * runs, which reads it from its worker thread.
	 */
	private String ddhid;
	/**
	 * Waiting overlay; every path that ends a register attempt must hide it, or it stays up.
	 */
	private WaitDialog d_wait;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_register2);
	}
	
	@Override
	public void onBindData() {
		super.onBindData();
		// Starts polling myhandler every 5 ms until the bottom bar has been measured, so the two
		// buttons can be sized to it.
		myhandler.sendEmptyMessageDelayed(0, 5);
		
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		// A prefilled code is optional; with no extra, the field keeps whatever the layout gives
		// it.
		code = getIntent().getStringExtra(CODE);
		if(code != null){
			et_code.setText(code);
		}
	}
	
	@Override
	public void onBindListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context(), Register1Activity.class);
				//传递账号
				intent.putExtra(Register2Activity.NAME, getIntent().getStringExtra(Register2Activity.NAME));
				//传递密码
				intent.putExtra(Register2Activity.PASSWORD, getIntent().getStringExtra(Register2Activity.PASSWORD));
				startActivity(intent);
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
		
		//输入框点击回车
		et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isOk = false;
				// Only the Done action submits; other editor actions return false so default
				// handling still runs.
				if ( actionId == EditorInfo.IME_ACTION_DONE ) {
					if(getCurrentFocus()!=null){
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS); 
					}
					register();
					isOk = true;
				}
				return isOk;
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Width is 0 before layout, so the handler reschedules itself until the bar has a real
			// size.
			if(ly_bot.getWidth()==0){
				myhandler.sendEmptyMessageDelayed(0, 5);
			}else{
				// Splits the bar into two equal buttons with a 12 px gap. For example, width 612
				// gives w = 300, and 300 + 12 + 300 = 612. With an odd width such as 613, integer
				// division leaves 1 px unused.
				int w = (ly_bot.getWidth()-12)/2;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, ly_bot.getHeight());
				params.leftMargin = 12;
				bt_back.getLayoutParams().width = w;
				bt_next.setLayoutParams(params);
				bt_next.setVisibility(View.VISIBLE);
				bt_back.setVisibility(View.VISIBLE);
			}
		}
	};
	
	
	/**
	 * 按返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held Back key act only once. Any other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(context(), Register1Activity.class);
			//传递账号
			intent.putExtra(Register2Activity.NAME, getIntent().getStringExtra(Register2Activity.NAME));
			//传递密码
			intent.putExtra(Register2Activity.PASSWORD, getIntent().getStringExtra(Register2Activity.PASSWORD));
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	/**
	 * 注册环信
	 */
	private void registerHx(){
		d_wait.show();
		// The account call runs on a new thread, and all UI work and toasts are posted back with
		// runOnUiThread.
		new Thread(new Runnable() {
			public void run() {	
			try {
				Log.e("TAG", "-------------------ddhid-----------"+ddhid);
				EMChatManager.getInstance().createAccountOnServer(ddhid, getIntent().getStringExtra("PASSWORD"));
				runOnUiThread(new Runnable() {
					public void run() {
						Log.e("", "环信注册成功了~~~！");
						SportApplication.getInstance().setUserName(getIntent().getStringExtra("NAME"));
						SharedPreferences share = getSharedPreferences("server", MODE_PRIVATE);
						JSONObject js;
						try {
							js = new JSONObject(share.getString("data",""));
							// Builds the local user record from the cached server data (ddhid,
							// ddh) and the Intent name and password. If that JSON cannot be
							// parsed, the record is skipped but the flow continues.
							sqlite.insertMyInfo(js.getString("ddhid"), getIntent().getStringExtra("PASSWORD"), js.getString("ddh"), "", "", "", getIntent().getStringExtra("NAME"), getIntent().getStringExtra("PASSWORD"), "", 0, "", "", "", "");
							SportApplication.user = sqlite.getUser();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Clears the cache after the chat account exists, so the next register()
						// call goes to the server again instead of retrying the chat step.
						share.edit().putString("data", "").commit();
						Tools.loginHx(context(), new Tools.login_hx_oper() {
							@Override
							public void oper(int code) {
								d_wait.hide();
								// A result of 0 from Tools.loginHx means success and moves on to
								// the third step. Any other value leaves the user here with a
								// toast.
								if( code == 0 ){
									Log.e("", "环信登录成功了~~~！");
                                    Intent intent = new Intent(context(), Register3Activity.class);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
								}else{
									Toast.makeText(context(), "环信登录失败，请联系客服！", Toast.LENGTH_LONG).show();
								}
							}
						}, getIntent().getStringExtra("PASSWORD"));
					}
				});

			} catch (final Exception e1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The overlay is hidden only while the activity is still alive.
						if (!((Activity) context()).isFinishing()){
							d_wait.hide();
						}
						if (e1 != null && e1.getMessage() != null) {
							String errorMsg = e1.getMessage();
							// Failures are told apart only by substrings in the exception message.
							// A missing message falls through to the generic toast.
							if (errorMsg.indexOf("EMNetworkUnconnectedException") != -1) {
								Toast.makeText(getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
							} else if (errorMsg.indexOf("conflict") != -1) {
								Toast.makeText(getApplicationContext(), "用户已存在！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "注册失败: " + e1.getMessage(), Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "注册失败: 未知异常", Toast.LENGTH_LONG).show();
						}
					}
				});

			}
			}
		}).start();
	}

	private void register(){
	    String data = getSharedPreferences("server", MODE_PRIVATE).getString("data", "");
        d_wait.show();
	    // An empty cache means no earlier server registration, so the full server step runs.
	    if(data.equals("")){
			registerSever();
	    }else{
	        try {
                System.out.println("-----------将注册信息发送到自己的服务器--------------------");
                JSONObject js = new JSONObject(data);
                // The cache is reused only when its mobile or email matches the entered name. A
                // match with a different password shows a toast and stops, rather than registering
                // again.
                if(js.optString("mobile").equals(getIntent().getStringExtra(Register2Activity.NAME)) || js.optString("email").equals(getIntent().getStringExtra(Register2Activity.NAME))){
                    if(js.getString("password").equals(getIntent().getStringExtra(Register2Activity.PASSWORD))){
                        ddhid = js.getString("ddhid");
                        Log.e("TAG", "------如果已经在我们的服务器注册成功，那么就直接到环信注册-----------------------------------"+ddhid);
                        registerHx();
                    }else{
                        d_wait.hide();
                        Toast.makeText(context(), "由于网络原因，您已经在服务器注册成功，密码请修改成之前的，或者与客服联系！", Toast.LENGTH_LONG).show();
                    }
                }else if(!js.optString("mobile").equals(getIntent().getStringExtra(Register2Activity.NAME)) && !js.optString("email").equals(getIntent().getStringExtra(Register2Activity.NAME))){
                    registerSever();
                }
            } catch (JSONException e) {
                // A malformed cache, or a missing "password" or "ddhid" key, lands here. The
                // overlay is hidden and nothing else happens.
                d_wait.hide();
                e.printStackTrace();
            }
	    }
	}
	
	private void registerSever(){
		Log.e("TAG", "------------registerSever----------------");
		// Sends the name, the MD5 of the password, the typed code and the plain password. Both
		// outcomes arrive through the callback.
		service.register2(getIntent().getStringExtra(Register2Activity.NAME), 
				MD5.makeMD5(getIntent().getStringExtra(Register2Activity.PASSWORD)),
				et_code.getText().toString(), getIntent().getStringExtra(Register2Activity.PASSWORD), new OnWebCallback() {
			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，注册失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				Log.e("", obj.toString());
				// Only the code "0000" counts as success. Any other code shows the server's "msg"
				// text.
				if(obj.getString("code").equals("0000")){
					JSONObject js = obj.getJSONObject("data");
					// Adds the password to the cached data so that register() can compare it on a
					// retry.
					js.put("password", getIntent().getStringExtra(Register2Activity.PASSWORD));
					SharedPreferences share = getSharedPreferences("server", MODE_PRIVATE);
					share.edit().putString("data", js.toString()).commit();
					ddhid = js.getString("ddhid");
					System.out.println("-----------// 到环信注册账号---------------------------"+ddhid);
					registerHx();
				}else{
					d_wait.hide();
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
}
