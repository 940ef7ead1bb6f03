/*
 * Base screen for the app. onCreate locks portrait, applies the stored font scale, and pushes the
 * activity onto HuanXinHelper's stack; onDestroy pops it back off. onCreate and onResume both load
 * the current account and its ddhid into a static field shared by all screens. onResume and
 * onPause report to MobclickAgent. The helpers swap fragments into a container with back-stack
 * entries, reuse one progress dialog, build simple dialogs and toasts, hide the keyboard and send
 * usage logs. Subclasses must call super in lifecycle methods for this setup and cleanup to run.
 */
package com.zenredor.sport;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenredor.sport.account.ImprovedDataFragment;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.util.Util;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity {
	public Intent intent;
	protected Context mContext;
	/**
	 * Static, so all activities see the last loaded value. It only changes when an account exists,
	 * so an empty account keeps the previous user's value.
	 */
	public static String ddhid = "";
	private PersonalCenterManager personalCenterMan;
	private ProgressDialog progDialog;
	protected String version;
	public  Fragment mFragment;
	public  Fragment mDYQFragment;
	public  ImprovedDataFragment improvedDataFragment;
	public String account;
	protected InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		//按用户设置的字号更新字体缩放
		Resources res = getResources();
		// A fresh Configuration with only fontScale set; a stored value of 1.5 enlarges text by
		// half.
		Configuration mConfig = new Configuration();
		mConfig.fontScale = PreferenceUtil.getCurrentFontSize(this);
		res.updateConfiguration(mConfig, res.getDisplayMetrics());

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		//推送当前Activity
		HuanXinHelper.getInstance().push(this);
		mContext = this;
		intent = getIntent();
		account = PreferenceUtil.getCurrentAccount(this);
		if (!TextUtils.isEmpty(account)) {
			ddhid = PreferenceUtil.getUserDdhid(this,account);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T $(int rid) {
		return (T) findViewById(rid);
	}
	/**
	 * 用户使用记录
	 * 	@param bussinessType  操作业务类型
	 * 	@param operationType  操作类型
	 * 	@param targetID  目标id
	 */
	public void saveUserBussinessLog(int bussinessType,int operationType,int targetID ){
		// Also caches the version in the field for subclasses.
		version=getVersion();
		personalCenterMan = new PersonalCenterManager(mContext);
		// Numeric ids become strings by concatenation, and both callbacks are empty, so the
		// outcome of the log call is ignored.
		personalCenterMan.saveUserBussinessLog(UrlDataUtil.saveUserBussinessLog_path,bussinessType+"",operationType+"", Util.getBrandModel(), version, targetID+"",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										  Throwable error) {
					}
				});
	}

	/**
	 * On NameNotFoundException it returns an empty string and leaves the field at its previous
	 * value.
	 */
	private String getVersion() {
		try {
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName;
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public void switchToForgment(BaseFragment fragment){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Replace clears the container, and the back-stack entry tagged with the class name lets
		// Back restore the previous fragment. commitAllowingStateLoss avoids an exception after
		// state is saved, but the change can be lost on restore.
		transaction.replace(R.id.container, fragment);
		transaction.addToBackStack(fragment.getClass().getName());
		transaction.commitAllowingStateLoss();


	}
	public void switchToForgment(Fragment fragment){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.container, fragment);
		transaction.addToBackStack(fragment.getClass().getName());
		transaction.commitAllowingStateLoss();
	}

	public void showProgressDialog() {
		// One dialog is created lazily and reused; each call resets its style, cancelable flag and
		// message before showing.
		if(progDialog==null){
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在加载");
		progDialog.show();
	}

	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(String tip) {

		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		// A null tip keeps whatever message the dialog showed last.
		if (null != tip) {
			progDialog.setMessage(tip);
		}
		progDialog.show();
	}

	public void showProgressDialog(String tip, boolean isCancelabe) {
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(isCancelabe);
		if (null != tip) {
			progDialog.setMessage(tip);
		}
		progDialog.show();
	}

	public void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	/**
	 * Same as switchToForgment, but into a container chosen by the caller.
	 */
	public void switchToForgment(int resId,BaseFragment fragment){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(resId, fragment);
		transaction.addToBackStack(fragment.getClass().getName());
		transaction.commitAllowingStateLoss();
	}

	public void showConrimDialog(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage(msg);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create();
		dialog.show();
	}

	/**
	 * Returns the builder unshown with only a cancel button, so the caller can add buttons and
	 * show it.
	 */
	public AlertDialog.Builder getDialog(final String data) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage(data);
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume so an account change made in another screen is seen here.
		account = PreferenceUtil.getCurrentAccount(this);
		if (!TextUtils.isEmpty(account)) {
			ddhid = PreferenceUtil.getUserDdhid(this,account);
		}
		MobclickAgent.onResume(this);

		// Any resumed subclass shows MainActivity's static feedback view if it exists.
		if (MainActivity.giveFeedbackview!=null) {
			MainActivity.giveFeedbackview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	public void popCurrentFragment(){
		getSupportFragmentManager().popBackStack();
	}

	public void popFragmentImmediately(){
		getSupportFragmentManager().popBackStackImmediate();
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftKeyboard() {
		// Does nothing unless a view has focus, since the window token comes from it.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onStop() {
		// Dismisses the dialog before stopping.
		dissmissProgressDialog();
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		HuanXinHelper.getInstance().pop(this);
		// Clears references so the finished activity and its fragments are not held.
		mContext = null;
		mFragment = null;
		improvedDataFragment = null;
		inputMethodManager = null;
		mDYQFragment = null;
		personalCenterMan = null;
		super.onDestroy();

	}

	public void exit() {
		finish();
	}
}
