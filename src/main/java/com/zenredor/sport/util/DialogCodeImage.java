/*
 * Shows an image-code dialog for a given account. The image URL is built from request parameters
 * and loaded with Glide, and a numeric GridPasswordView collects the code. Once four characters
 * are entered, the text and the tip view go to the registered OnPasswordChangedListener. A single
 * instance is reused, with the context and account held in static fields set by getInstance, so
 * getInstance must come before showDialog, and a listener should be set before input begins.
 * Tapping the refresh area reloads the image under a new timestamp.
 */
package com.zenredor.sport.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;
import com.zenredor.sport.R;
import com.zenredor.sport.model.http.RequestParams;

public class DialogCodeImage implements View.OnClickListener{

	/**
	 * Created lazily and reused, so the listener and view references carry over from one showing
	 * to the next.
	 */
	private static DialogCodeImage mInstance = null;
	private static Context mContext;
	private static String account;
	private ImageView iv_codePic;
	private String photoUrl;
	private GridPasswordView gpvPasswordType;
	private TextView tv_tip;
	private OnPasswordChangedListener mOnPasswordChangedListener;
	
	public static DialogCodeImage getInstance(Context context,String tele) {
		if (mInstance == null) {
			mInstance = new DialogCodeImage();
		} 
		mContext = context;
		account = tele;
		return mInstance;
	}
	
	public void showDialog() {
		// 为确定dialog初创建layout布局
		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_codeimage, null);
		Dialog mDialog;
		mDialog = DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);
		mDialog.getWindow();
		WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Narrows the window to the display width minus a fixed pixel margin, using the deprecated
		// Display.getWidth.
		mParams.width = display.getWidth() - 186;
		mDialog.getWindow().setAttributes(mParams);
		iv_codePic = (ImageView) view.findViewById(R.id.iv_codePic);
		view.findViewById(R.id.rl_refresh).setOnClickListener(this);
		gpvPasswordType =  (GridPasswordView) view.findViewById(R.id.gpv_normal);
		// Flips the view's current masking state and limits input to digits.
		gpvPasswordType.togglePasswordVisibility();
		gpvPasswordType.setPasswordType(PasswordType.NUMBER);
		tv_tip = (TextView) view.findViewById(R.id.tv_tip);
		// imageLoad needs iv_codePic and onPwdChangedTest needs gpvPasswordType, so both calls
		// come after the view lookups above.
		imageLoad();
		onPwdChangedTest();
	}
	
	/**
	 * 验证码输入框文字监听，及处理
	 * @Method:onPwdChangedTest
	 */
	@SuppressWarnings("deprecation")
	void onPwdChangedTest(){
		
        //设置监听
        gpvPasswordType.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			// 设置textChange事件接口
			@Override
			public void onTextChanged(String psw) {
				// Runs on every text change that brings the length to exactly four, so editing a
				// complete code fires the callback again; shorter input is ignored.
				if (psw.length() == 4) {
					mOnPasswordChangedListener.onPasswordChangedListener(psw,tv_tip);
				}
			}

			// 输入完成后的事件接口
			@Override
			public void onInputFinish(String psw) {
			}
		});
    }
	
	/**
     * 加载图片
     */
	public void imageLoad() {
		RequestParams params = new RequestParams();
		// The FKEY value comes from FKEYUtil for the account passed to getInstance.
		params.put("FKEY", FKEYUtil.obtainFKEY(account));
		params.put("account", account);
		// The current time in milliseconds makes each URL distinct, so a refresh requests a new
		// image instead of Glide's cached copy.
		params.put("sys",System.currentTimeMillis());
		// The query string appended after "?" comes from params.toString().
		photoUrl = UrlDataUtil.getPicCode_path+"?"+params.toString();
		// Loads through the application context rather than the dialog's context; if loading
		// fails, the default head icon is shown.
		Glide.with(mContext.getApplicationContext())
				.load(photoUrl).error(R.drawable.icon_default_teammember_head)
				.into(iv_codePic);
	}

	/**
	 * 销毁dialog
	 */
	public void dismiss() {
		DialogUtil.getInstance().dismissDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_refresh:
			imageLoad();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 密码改变监听
	 * @Method:setOnPasswordChangedListener
	 */
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener){
		this.mOnPasswordChangedListener = listener;
	}
	/**
	 * 
	 * @ClassName:OnPasswordChangedListener
	 */
	public interface OnPasswordChangedListener{
		void onPasswordChangedListener(String psw,TextView tv_tip);
	}

	
}
