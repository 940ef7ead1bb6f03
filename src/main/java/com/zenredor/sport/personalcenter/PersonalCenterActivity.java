/*
 * Drives the "Mine" page: every id listed in onCreate goes to one onClick branch that opens a
 * page, shows a dialog or logs out. onResume reloads the nickname, photo and font-size label from
 * preferences for the current account, so edits made on child pages show on return. The font
 * choice is stored as a value from FONT_SIZES, and fontIndex maps it back to a label. Logout
 * clears the local login state, opens the entry page and hands RESULT_LOGOUT to the caller.
 */
package com.zenredor.sport.personalcenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.activitynew.MyBankCardActivity;
import com.zenredor.sport.activitynew.MyCollectionActivity;
import com.zenredor.sport.activitynew.MyOrderReadActivity;
import com.zenredor.sport.activitynew.SignedActivity;
import com.zenredor.sport.home.FirstWebViewActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PersonalCenterManager;
import com.zenredor.sport.shouhuan.ConnectShouHuanActivity;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;

import org.apache.http.Header;

/**
 * 首页“我的”：个人资料、我的订单/收藏/银行卡/报名、手环、修改密码、字体大小、意见反馈、关于我们和退出登录。
 * 退出登录后以结果码 RESULT_LOGOUT 返回，首页随之关闭。
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	/** 退出登录时返回给首页的结果码 */
	public static final int RESULT_LOGOUT = 404;
	/** 字体大小：标准、大、超大 */
	private static final String[] FONT_NAMES = {"标准", "大", "超大"};
	/**
	 * Parallel to FONT_NAMES: the same index gives a label and its scale, so both arrays must keep
	 * the same length and order.
	 */
	private static final float[] FONT_SIZES = {1.0f, 1.1f, 1.3f};

	private ImageView iv_head;
	private TextView tv_nickname, tv_fontsize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter);
		iv_head = (ImageView) findViewById(R.id.iv_head_personalcenter);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname_personalcenter);
		tv_fontsize = (TextView) findViewById(R.id.tv_fontsize_personalcenter);
		int[] ids = {R.id.include_back_titlebar, R.id.ll_personaldata_personalcenter,
				R.id.tv_myorder_personalcenter, R.id.tv_mycollection_personalcenter,
				R.id.tv_mybankcard_personalcenter, R.id.tv_signed_personalcenter,
				R.id.tv_shouhuan_personalcenter, R.id.tv_modifypassword_personalcenter,
				R.id.ll_fontsize_personalcenter, R.id.tv_feedback_personalcenter,
				R.id.tv_aboutus_personalcenter, R.id.btn_logout_personalcenter};
		// Every id must exist in activity_personalcenter, or findViewById returns null here.
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 资料可能在个人资料页改过，回来时重读
		tv_nickname.setText(PreferenceUtil.getNickname(this, account));
		// Glide is given the application context, so the load follows the application's lifecycle;
		// the default head shows while loading and on error.
		Glide.with(getApplicationContext()).load(PreferenceUtil.getPhotoUrl(this, account))
				.placeholder(R.drawable.head_default).error(R.drawable.head_default).into(iv_head);
		tv_fontsize.setText(FONT_NAMES[fontIndex()]);
	}

	/** 当前字体大小在 FONT_SIZES 中的位置，找不到时算标准 */
	private int fontIndex() {
		float size = PreferenceUtil.getCurrentFontSize(this);
		for (int i = 0; i < FONT_SIZES.length; i++) {
			// Values written from this array compare exactly; any other stored value maps to index
			// 0, standard.
			if (FONT_SIZES[i] == size) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;
		case R.id.ll_personaldata_personalcenter:
			startActivity(new Intent(this, PersonalDataActivity.class));
			break;
		case R.id.tv_myorder_personalcenter:
			startActivity(new Intent(this, MyOrderReadActivity.class));
			break;
		case R.id.tv_mycollection_personalcenter:
			startActivity(new Intent(this, MyCollectionActivity.class));
			break;
		case R.id.tv_mybankcard_personalcenter:
			startActivity(new Intent(this, MyBankCardActivity.class));
			break;
		case R.id.tv_signed_personalcenter:
			startActivity(new Intent(this, SignedActivity.class));
			break;
		case R.id.tv_shouhuan_personalcenter:
			startActivity(new Intent(this, ConnectShouHuanActivity.class));
			break;
		case R.id.tv_modifypassword_personalcenter:
			startActivity(new Intent(this, ModifyPasswordActivity.class));
			break;
		case R.id.ll_fontsize_personalcenter:
			chooseFontSize();
			break;
		case R.id.tv_feedback_personalcenter:
			startActivity(new Intent(this, GiveFeedbackActivity.class));
			break;
		case R.id.tv_aboutus_personalcenter:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.btn_logout_personalcenter:
			confirmLogout();
			break;
		default:
			break;
		}
	}

	/**
	 * 选字体大小；保存后重建本页让新字号生效，其它页面下次打开时生效
	 */
	private void chooseFontSize() {
		new AlertDialog.Builder(this).setTitle(R.string.areas_fontsize)
				.setSingleChoiceItems(FONT_NAMES, fontIndex(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (FONT_SIZES[which] != PreferenceUtil.getCurrentFontSize(PersonalCenterActivity.this)) {
							PreferenceUtil.saveCurrentFontSize(PersonalCenterActivity.this, FONT_SIZES[which]);
							// recreate rebuilds this activity so its own text uses the new size.
							recreate();
						}
					}
				}).show();
	}

	private void confirmLogout() {
		new AlertDialog.Builder(this).setTitle("确认退出登录吗")
				.setNegativeButton("取消", null)
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				}).show();
	}

	/**
	 * 通知服务器、退出环信、清掉当前账号，回到未登录的入口页
	 */
	private void logout() {
		// The server call is not waited on: both callbacks are empty, and the local logout below
		// runs whatever the result.
		new PersonalCenterManager(this).logout(UrlDataUtil.logout_path, ddhid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
		HuanXinHelper.getInstance().logout(false, null);
		// With an empty current account, LauncherActivity finds no ddhid and opens the entry page
		// on the next start.
		PreferenceUtil.saveCurrentAccount(this, "");
		ddhid = "";
		Intent intent = new Intent(this, FirstWebViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// The result is set before finish, because it is delivered when the activity finishes.
		setResult(RESULT_LOGOUT);
		finish();
	}
}
