/*
 * Hosts one of two fragments, chosen from the "params_find" extra, and routes fragment callbacks
 * back to the activity. Fragments report through onActionListener with URIs: the back URI pops the
 * top back-stack entry or closes the activity, and the message URI stacks MessageFragment above
 * the feed. The feed's camera flow is split between the two. Permission results are forwarded to
 * DYQFragment, while the camera result lands here, is appended to the shared Bimp.tempSelectBitmap
 * and opens PublishPictureActivity. A receiver is registered in onCreate and unregistered in
 * onDestroy, and it refreshes the feed after a successful post.
 */
package com.zenredor.sport.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.chat.NearByFragment;
import com.zenredor.sport.chat.bean.ImageItem;
import com.zenredor.sport.util.Bimp;
import com.zenredor.sport.util.Constant;

/**
 * 发现页的入口：按 "params_find" 显示附近的人（"nearBy"）或动友圈（"dongyouquan"）
 */
public class FindActivity extends BaseActivity implements OnActionListener, DYQFragment.PassDdhId,
		DYQFragment.Bottombar {
	/** 与 DYQFragment 拍照时的请求码相同 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Placed in R.id.container at creation and never replaced afterwards, so the instanceof checks
	 * below tell which mode the activity is in.
	 */
	private Fragment mCurrentFragment;
	/** 发布页发布成功后发出 "innerReceiver--onRefresh"：动友圈重新加载第一页 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The getView check skips the refresh when the fragment's view has not been created or
			// is already gone.
			if (mCurrentFragment instanceof DYQFragment && mCurrentFragment.getView() != null) {
				((DYQFragment) mCurrentFragment).onRefresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		String params = getIntent().getStringExtra("params_find");
		// Any other value, including a missing extra (null), falls through to the feed.
		if ("nearBy".equals(params)) {
			mCurrentFragment = NearByFragment.getInstance();
		} else {
			mCurrentFragment = DYQFragment.getInstance();
		}
		// commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
		// of it not being restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, mCurrentFragment)
				.commitAllowingStateLoss();
		registerReceiver(refreshReceiver, new IntentFilter("innerReceiver--onRefresh"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public void onActionListener(Uri uri) {
		if (Constant.URI_BACK.equals(uri.toString())) {
			// Back first undoes a MessageFragment overlay added below, and only with an empty back
			// stack does it close the activity.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				popCurrentFragment();
			} else {
				finish();
			}
		} else if (Constant.URI_MESSAGE.equals(uri.toString())) {
			// 动友圈的新消息条：评论和赞的消息列表，盖在动友圈上（动友圈的视图留着，它的布局监听还在窗口上）
			getSupportFragmentManager().beginTransaction().add(R.id.container, new MessageFragment())
					.addToBackStack(null).commitAllowingStateLoss();
		}
	}

	/** 点击动友圈顶部自己的头像：查看个人动态 */
	@Override
	public void passDdhId(String id) {
		Intent intent = new Intent(this, PersonalDynamicActivity.class);
		intent.putExtra("ddhid", id);
		startActivity(intent);
	}

	/** 本页没有底部导航栏 */
	@Override
	public void bottombar(int visible) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 动友圈发布时申请的相机权限由 DYQFragment 处理
		if (mCurrentFragment instanceof DYQFragment) {
			mCurrentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 动友圈拍照发布：照片在 Constant.TMPFILE，加入已选图片后进入发布页
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK && Constant.TMPFILE != null) {
			// The current time in milliseconds serves as the image id, which GalleryActivity later
			// uses to remove the item from Bimp.teamOneSelectBitmap.
			ImageItem takePhoto = new ImageItem();
			takePhoto.setImageId(String.valueOf(System.currentTimeMillis()));
			takePhoto.setImagePath(Constant.TMPFILE);
			// PublishPictureActivity reads this shared list rather than intent extras, so
			// appending here is how it learns of the photo.
			Bimp.tempSelectBitmap.add(takePhoto);
			startActivity(new Intent(this, PublishPictureActivity.class));
		}
	}
}
