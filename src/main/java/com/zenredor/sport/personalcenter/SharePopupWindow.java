/*
 * Shows a bottom sheet with a grid of three share targets and a cancel button, and posts the given
 * title, link and cover image through the Umeng social SDK to the chosen platform. initPopupWindow
 * stores the share data and builds the popup; showPopupWindow then registers the WeChat handlers,
 * shows the popup and dims the host window. A grid tap maps its position to a platform and a type
 * code from "1" to "3", builds content for that platform, posts it, notifies ShareToThirdListener
 * with the code and dismisses the popup. Dismissal restores the window's opacity.
 */
package com.zenredor.sport.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Shared lazy singleton with no synchronization. Call initPopupWindow before showPopupWindow,
 * because pop_share and the share fields come from the last call.
 */
public class SharePopupWindow {
	private static SharePopupWindow mInstance;
	View contentView;
	private LinearLayout ll_popup_area;
	private PopupWindow pop_share;
	private Context mContext;
	private View view, iv_share;
	/**
	 * Share payload from the most recent initPopupWindow call, read only when a grid cell is
	 * tapped.
	 */
	private String shareUrl, title, coverPic;

	public static SharePopupWindow getInstance() {
		if (mInstance == null) {
			mInstance = new SharePopupWindow();
		}
		return mInstance;
	}

	public void initPopupWindow(Context mContext, String shareUrl,
			String title, String coverPic, View iv_share) {
		this.mContext = mContext;
		this.shareUrl = shareUrl;
		this.title = title;
		this.coverPic = coverPic;
		this.iv_share = iv_share;
		initSharePopup();
	}

	public void showPopupWindow() {
		// Sets mController and registers the handlers on every show, before any tap can reach
		// postFromShare, which relies on mController.
		initUMSocialService();
		pop_share.showAtLocation(iv_share, Gravity.BOTTOM, 0, 0);
		backgroundAlpha(0.5f);
	}

	private void initSharePopup() {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_share, null);
		pop_share = new PopupWindow(mContext);
		pop_share.setWidth(LayoutParams.MATCH_PARENT);
		pop_share.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background lets the outside-touch and back-key settings dismiss the popup.
		pop_share.setBackgroundDrawable(new BitmapDrawable());
		pop_share.setFocusable(true);
		pop_share.setOutsideTouchable(true);
		pop_share.setContentView(contentView);
		backgroundAlpha(1f);
		// pop关闭监听事件
		pop_share.setOnDismissListener(new poponDismissListener());
		GridView mShareGrid = (GridView) contentView.findViewById(R.id.share_grid);
		mShareGrid.setAdapter(new ShareAdapter());
		mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow ShareAdapter's array order: 0 is Sina Weibo, 1 is WeChat
				// Moments and 2 is WeChat chat. The code strings passed here pick the content
				// branch in postFromShare.
				switch (position) {
				case 0:
					postFromShare(SHARE_MEDIA.SINA, "1");
					break;
				case 1:
					postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
					break;
				case 2:
					postFromShare(SHARE_MEDIA.WEIXIN, "3");
					break;
				default:
					break;
				}
			}
		});

		Button mShareCancle = (Button) contentView.findViewById(R.id.share_cancle);
		mShareCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop_share.dismiss();
			}
		});
	}

	// 分享
	private UMSocialService mController;

	// 初始化需要使用的第三方平台
	private void initUMSocialService() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		String appID = "YOUR_WEIXIN_APP_ID";// 填写微信AppID
		String appSecret = "YOUR_WEIXIN_APP_SECRET";// 填写微信Secret
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(((Activity) mContext).getApplication(), appID, appSecret);
		wxHandler.addToSocialSDK();

		UMWXHandler wxCircleHandler = new UMWXHandler(mContext.getApplicationContext(), appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

	}

	// 设置分享内容并分享到指定平台
	protected void postFromShare(final SHARE_MEDIA shareMedia, final String type) {
		// The string code is parsed back to an int to choose the content type; for example,
		// position 1 gives "2" and so CircleShareContent. Codes outside 1 to 3 set no new content
		// before posting.
		switch (Integer.valueOf(type)) {
		case 1:
			SinaShareContent sinaContent = new SinaShareContent();
			// On Weibo the text is the title with the URL appended directly, with no separator
			// between them.
			sinaContent.setShareContent(title + shareUrl);
			sinaContent.setTitle(title);
			sinaContent.setTargetUrl(shareUrl);
			sinaContent.setShareMedia(new UMImage(mContext, coverPic));
			mController.setShareMedia(sinaContent);
			break;
		case 2:
			CircleShareContent weixinContent2 = new CircleShareContent();
			weixinContent2.setShareContent(title);
			weixinContent2.setTitle(title);
			weixinContent2.setTargetUrl(shareUrl);
			weixinContent2.setShareMedia(new UMImage(mContext, coverPic));
			mController.setShareMedia(weixinContent2);
			break;
		case 3:
			WeiXinShareContent weixinContent3 = new WeiXinShareContent();
			weixinContent3.setShareContent(title);
			weixinContent3.setTitle(title);
			weixinContent3.setTargetUrl(shareUrl);
			weixinContent3.setShareMedia(new UMImage(mContext, coverPic));
			mController.setShareMedia(weixinContent3);
			break;
		default:
			break;
		}
		// A null callback is passed, so the listener below is told the type code right after the
		// post call, whatever the outcome of the share.
		mController.postShare((Activity) mContext, shareMedia, null);
		mShareToThirdListener.shareToThirdListener(type);
		pop_share.dismiss();
	}

	// pop关闭监听事件
	class poponDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) mContext).getWindow().setAttributes(lp);
	}

	/**
	 * Supplies the grid cells from two parallel arrays indexed by position; the count comes from
	 * imgArray, so textArray must be the same length. A new row view is inflated on every call,
	 * and getItem and getItemId return placeholder values.
	 */
	class ShareAdapter extends BaseAdapter {
		private int[] imgArray = { R.drawable.bt_sina, R.drawable.bt_ring, R.drawable.bt_wx };
		private String[] textArray = { "新浪微博", "朋友圈", "微信" };

		@Override
		public int getCount() {
			return imgArray.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.umeng_bak_platform_item_simple, null);
			ImageView img = (ImageView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
			TextView text = (TextView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
			img.setImageResource(imgArray[position]);
			text.setText(textArray[position]);
			return view;
		}

	}

	public interface ShareToThirdListener {
		public void shareToThirdListener(String type);
	}

	public ShareToThirdListener mShareToThirdListener;

	/**
	 * Must be set before any grid tap, because postFromShare calls the listener directly.
	 */
	public void setShareToThirdListener(ShareToThirdListener shareToThirdListener) {
		mShareToThirdListener = shareToThirdListener;
	}
}
