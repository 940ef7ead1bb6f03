/*
 * Loads one online activity by the id passed in the intent, shows its title, introduction and
 * banner, and lays out its contestants two per row. It also runs a share panel whose four slots
 * are collect, Sina Weibo, WeChat Moments and WeChat. onBindData registers receiver1, creates the
 * wait dialog, sizes the three tabs, then calls getData and initShare, and onDestroy unregisters
 * the receiver. The JSON object js from the last successful load is shared state: contestant
 * clicks, the tabs, collect and shareToWx read it, and receiver1 and collect write its iscollect
 * value.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.item.OnlineItem;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnLineActivity extends BaseActivity {

	/**
	 * Intent extra key for the activity id, read by getData as the request id and by share as the
	 * shared item's key.
	 */
	public static final String ACTIVITY_ID = "ACTIVITY_ID";
	/**
	 * Values carried in the BROAD_TYPE extra of BROAD broadcasts and switched on in receiver1.
	 */
	public static final int VOTE = 0, FLASH_COLLECT_STATE = 1, FINISH = 2;
	/**
	 * Action that receiver1 listens for; collect also sends to it after a collect or uncollect
	 * succeeds.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.OnLineActivity";
	@XML(id = R.id.scroll_v)
	private ScrollView v_scroll;
	@XML(id = R.id.title_xt)
	private TextView xt_title;
	@XML(id = R.id.top_info_xt)
	private TextView xt_top_info;
	@XML(id = R.id.top_im)
	private ImageView im_top;
	@XML(id = R.id.content_ly)
	private LinearLayout ly_content;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.share_im)
	private ImageView im_share;

	// 规则
	@XML(id = R.id.tab1_xt)
	private TextView xt_tab1;
	@XML(id = R.id.tab2_xt)
	private TextView xt_tab2;
	@XML(id = R.id.tab3_xt)
	private TextView xt_tab3;

	// 分享
	private View mShareView;
	private Button mShareCancle;
	private GridView mShareGrid;
	private ShareAdapter mAdapter;

	/**
	 * Created in onBindData before getData runs, because getData shows it at once and hides it in
	 * both callbacks.
	 */
	private WaitDialog d_wait;
	/**
	 * The "data" object of the latest successful getActivityById reply; it is replaced on every
	 * reload.
	 */
	private JSONObject js;
	/**
	 * Fetched when the share icon is tapped, which is also the only place the share panel is made
	 * visible, so grid clicks that call postFromShare find it set.
	 */
	private UMSocialService mController;

	Bitmap thumb;

	/**
	 * item点击
	 */
	private View.OnClickListener item_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(context(), ActorActivity.class);
			i.putExtra("DATA", js.toString());
			i.putExtra("IS_MY", false);
			i.putExtra("INDEX", (Integer) v.getTag());
			startActivity(i);
			overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
		}
	};

	/**
	 * Copied from js in getData and appended to the Umeng share text.
	 */
	private String a_share_url;
	/**
	 * Static, so it keeps its value across instances; share's success callback writes it.
	 */
	private static String url;
	/**
	 * VOTE reloads everything through getData, FINISH closes the screen, and FLASH_COLLECT_STATE
	 * stores BROAD_DATA (default 0) as iscollect, skipped while no data has loaded.
	 */
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with no BROAD_TYPE reads as 0, which is VOTE, so it triggers a reload.
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case VOTE:
				getData();
				break;
			case FLASH_COLLECT_STATE:
				int state = intent.getIntExtra("BROAD_DATA", 0);
				if (js == null) {
					break;
				}
				try {
					js.put("iscollect", state);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_online_detail);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onBindData.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();

		// Registered before the first getData, so broadcasts sent during loading are already
		// handled.
		IntentFilter filter1 = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter1);
		d_wait = new WaitDialog(OnLineActivity.this);
		d_wait.addTo(ly_main);
		// Each tab is a third of the screen width, e.g. 720 px gives 240 px per tab.
		xt_tab1.getLayoutParams().width = SystemParams.SCREEN_WIDTH / 3;
		xt_tab2.getLayoutParams().width = SystemParams.SCREEN_WIDTH / 3;
		xt_tab3.getLayoutParams().width = SystemParams.SCREEN_WIDTH / 3;

		getData();
		initShare();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
				AppUtil.stopProgressDialog();
			}
		});
		im_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Right after obtaining the controller, a WeChat Moments webpage message for this
				// activity (data type 2) is sent, then the Umeng text and the two WeChat handlers
				// are set up.
				mController = UMServiceFactory.getUMSocialService(
						"com.umeng.share");
				try {
					shareToWx(2, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mController.setShareContent("动a动官网发起" + a_share_url);
				// 添加微信分享
				String appId = "YOUR_WX_APP_ID";
				String appSecret = "YOUR_WX_APP_SECRET";
				UMWXHandler wxHandler = new UMWXHandler(getApplication(),
						appId, appSecret);
				wxHandler.addToSocialSDK();
				UMWXHandler wxCircleHandler = new UMWXHandler(getApplication(),
						appId, appSecret);
				// The second handler differs only by targeting Moments; the first targets chat.
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();

				mShareView.setVisibility(View.VISIBLE);
			}
		});
		// 各种规则
		xt_tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context(), RuleActivity.class);
				// The rules tab passes RuleActivity.RULE with a_rule, while the notice tab below
				// passes the literal type 1 with a_notice.
				intent.putExtra("TYPE", RuleActivity.RULE);
				try {
					intent.putExtra("DATA", js.getString("a_rule"));
					startActivity(intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		xt_tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context(), RuleActivity.class);
				intent.putExtra("TYPE", 1);
				try {
					intent.putExtra("DATA", js.getString("a_notice"));
					startActivity(intent);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		xt_tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i;
				try {
					// Exactly one vote opens that contestant directly at index 0 as the user's
					// own; zero or several votes open MyVoteActivity with the whole JSON.
					if (js.getJSONArray("userActivityContestantVote").length() == 1) {
						i = new Intent(context(), ActorActivity.class);
						i.putExtra("DATA", js.toString());
						i.putExtra("IS_MY", true);
						i.putExtra("INDEX", 0);
					} else {
						i = new Intent(context(), MyVoteActivity.class);
						i.putExtra("DATA", js.toString());
					}

					startActivity(i);
					overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 分享
	private void initShare() {
		mShareView = findViewById(R.id.venude_share_view);
		mShareView.setVisibility(View.GONE);
		mShareGrid = (GridView) findViewById(R.id.share_grid);
		// The grid starts in the "collect" look. getData() sets it from the loaded iscollect
		// value, and a successful collect() call switches it.
		mAdapter = new ShareAdapter(true);
		mShareGrid.setAdapter(mAdapter);
		mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions match ShareAdapter's arrays: 0 collect, 1 Sina, 2 Moments, 3 WeChat,
				// and the type string sent to the server is the position as text.
				switch (position) {
				case 0:
					try {
						// Data type 2 makes collect use activity_id rather than news_id.
						collect(2, js);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					postFromShare(SHARE_MEDIA.SINA, "1");
					break;
				case 2:
					postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
					break;
				case 3:
					postFromShare(SHARE_MEDIA.WEIXIN, "3");
					break;
				default:
					break;
				}
			}
		});
		mShareCancle = (Button) findViewById(R.id.share_cancle);
		mShareCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShareView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 分享到指定平台，并通知服务器记录本次分享
	 * 
	 * @param shareMedia
	 *            分享平台
	 * @param type
	 *            分享类型
	 */
	protected void postFromShare(SHARE_MEDIA shareMedia, final String type) {
		// No listener is passed, so the server report in share is made whatever the post's
		// outcome.
		mController.postShare(this, shareMedia, null);
		share(type);
	}

	/**
	 * 
	 * @param type
	 *            分享类型
	 */
	private String share(String type) {

		// The request carries the device id, the activity id from the intent, the user's ddhid and
		// the share type; the two "1" literals are passed as they are.
		String us_device_num = getIMEI(this);
		String us_third_pk = getIntent().getStringExtra(ACTIVITY_ID);
		String user_id = SportApplication.user.getString("ddhid");
		ShareManage mShareManage = new ShareManage(this);

		mShareManage.shareToThird(UrlDataUtil.share_path, us_third_pk, "1",
				user_id, type, us_device_num, "1",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str = new String(arg2);
						JSONObject obj;
						try {
							obj = new JSONObject(str);
							// Only code "0000" updates url from data.a_share_url; the progress
							// dialog is stopped whenever the reply parses.
							if (obj.getString("code").equals("0000")) {
								url = obj.getJSONObject("data").getString(
										"a_share_url");
								System.out
										.println("---------------------------------------------------------"
												+ url);
							}
							AppUtil.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						System.out
								.println("111111111111111111111111111111111111111111111111111111");
					}
				});

		return url;

	}

	private static String getIMEI(Context ct) {

		// Returns TelephonyManager's device id for the context given.
		TelephonyManager telephonyManager = (TelephonyManager) ct
				.getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManager.getDeviceId();

	}

	private void getData() {
		d_wait.show();
		service.getActivityById(getIntent().getStringExtra(ACTIVITY_ID),
				SportApplication.user.getString("ddhid"), new OnWebCallback() {

					@Override
					public void onException() {
						d_wait.hide();
						xt_nodata.setVisibility(View.VISIBLE);
					}

					@Override
					public void onCallback(JSONObject json) throws JSONException {
						d_wait.hide();
						// Any code other than "0000", or onException, shows the no-data text; the
						// scroll view is only made visible on success.
						if (json.getString("code").equals("0000")) {
							xt_nodata.setVisibility(View.GONE);
							// get data
							js = json.getJSONObject("data");
							// set data
							UIImage.setNetImage(context(), im_top,
									js.getString("activity_id_width225_height360"), Const.PATH_IMG,
									R.drawable.activity_top_default, handler);

							xt_title.setText("【" + js.getString("a_title") + "】");
							xt_top_info.setText(js.getString("a_introduce"));
							a_share_url = js.getString("a_share_url");
							// optInt defaults to 0, so a reply without iscollect is treated as not
							// collected and slot 0 offers collect.
							mAdapter.offerCollect = js.optInt("iscollect", 0) == 0;
							mAdapter.notifyDataSetChanged();
							JSONArray arr = js
									.getJSONArray("activityContestants");
							LinearLayout ly = null;
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.gravity = Gravity.LEFT | Gravity.TOP;
							// Margins scale 6 px per 320 px of width with integer division, e.g.
							// 720 px gives 4320 / 320 = 13.
							lp.leftMargin = 6 * SystemParams.SCREEN_WIDTH / 320;
							lp.topMargin = 6 * SystemParams.SCREEN_WIDTH / 320;

							LinearLayout.LayoutParams item_lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							item_lp.gravity = Gravity.LEFT | Gravity.TOP;
							item_lp.leftMargin = 6 * SystemParams.SCREEN_WIDTH / 320;

							// Clearing first keeps a VOTE reload from adding the contestants a
							// second time.
							ly_content.removeAllViews();
							// 每行两个选手
							for (int i = 0; i < arr.length(); i++) {
								OnlineItem item = new OnlineItem(context());
								// Even indexes start a new horizontal row and odd ones join the
								// previous row with a left margin only, so 5 contestants give rows
								// of 2, 2 and 1.
								if (i % 2 == 0) {
									ly = new LinearLayout(context());
									ly.setOrientation(LinearLayout.HORIZONTAL);
									ly_content.addView(ly, lp);
									ly.addView(item);
								} else {
									ly.addView(item, item_lp);
								}

								JSONObject item_js = arr.getJSONObject(i);
								item.setName(item_js.getString("ac_name"));
								item.setCount(item_js.getString("ac_poll")
										+ "票");
								item.setIm(item_js
										.getString("activity_contestant_id_width262_height164"));
								// This index is what item_click reads back as INDEX.
								item.setBtTag(i);
								item.setClick(item_click);
							}

							v_scroll.setVisibility(View.VISIBLE);
						} else {
							xt_nodata.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Data type 1 means news, keyed by news_id; any other value uses activity_id. The operation
	 * sent is 1 when iscollect is 0 and 2 otherwise. On code "0000" it flips iscollect in src_js,
	 * updates slot 0, shows a toast, sets MyCollectActivity.flash and broadcasts the new state;
	 * other codes show the server's msg.
	 */
	private void collect(final int data_type, final JSONObject src_js)
			throws JSONException {
		String id;
		if (data_type == 1) {
			id = src_js.getString("news_id");
		} else {
			id = src_js.getString("activity_id");
		}

		new WebService(this).collectOperat(
				SportApplication.user.getString("ddhid"), data_type,
				src_js.getInt("iscollect") == 0 ? 1 : 2, id,
				new OnWebCallback() {

					@Override
					public void onException() {
						Toast.makeText(OnLineActivity.this, "网络异常，请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCallback(JSONObject json) throws JSONException {
						Log.e("", json.toString());
						if (json.getString("code").equals("0000")) {

							MyCollectActivity.flash = true;

							// The value read before the flip; each broadcast sends its opposite,
							// the new state.
							int state = src_js.getInt("iscollect");
							// 刷新收藏图标
							if (state == 0) {
								src_js.put("iscollect", 1);
								// offerCollect false makes slot 0 show the "取消收藏" (uncollect) icon and
								// text; true restores the normal collect entry.
								mAdapter.offerCollect = false;
								mAdapter.notifyDataSetChanged();
								Toast.makeText(OnLineActivity.this,
										R.string.collect_suc, Toast.LENGTH_SHORT)
										.show();
							} else {
								src_js.put("iscollect", 0);
								mAdapter.offerCollect = true;
								mAdapter.notifyDataSetChanged();
								Toast.makeText(OnLineActivity.this,
										R.string.un_collect_suc,
										Toast.LENGTH_SHORT).show();
							}

							if (data_type == 1) {
								Intent i = new Intent(NewsDetailActivity.BROAD);
								i.putExtra("BROAD_TYPE", NewsDetailActivity.FLASH_COLLECT_STATE);
								i.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
								sendBroadcast(i);
							} else {
								// receiver1 on this screen receives this too and writes the same
								// value that was just put into src_js.
								Intent i = new Intent(OnLineActivity.BROAD);
								i.putExtra("BROAD_TYPE", OnLineActivity.FLASH_COLLECT_STATE);
								i.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
								sendBroadcast(i);

								// The offline activity screen is told as well, so both activity
								// detail screens show the same collect state.
								Intent iOff = new Intent(OffLineActivity.BROAD);
								iOff.putExtra("BROAD_TYPE", OffLineActivity.FLASH_COLLECT_STATE);
								iOff.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
								sendBroadcast(iOff);
							}

						} else {
							Toast.makeText(OnLineActivity.this,
									json.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * Four fixed slots; getView inflates a new row on each call rather than reusing convertView.
	 */
	class ShareAdapter extends BaseAdapter {

		/**
		 * True shows the normal collect entry in slot 0; getData and collect set it from
		 * iscollect.
		 */
		private boolean offerCollect;
		private int imgArray[] = { R.drawable.bt_colloct, R.drawable.bt_sina,
				R.drawable.bt_ring, R.drawable.bt_wx };
		private String textArray[] = { "收藏", "新浪微博", "朋友圈", "微信" };

		public ShareAdapter(boolean offerCollect) {
			this.offerCollect = offerCollect;
		}

		@Override
		public int getCount() {
			return imgArray.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = LayoutInflater.from(OnLineActivity.this).inflate(
					R.layout.umeng_bak_platform_item_simple, null);
			ImageView mImageView = (ImageView) view
					.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
			TextView mTextView = (TextView) view
					.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
			// Only slot 0 changes with offerCollect. The other slots always show their fixed icon and
			// label.
			if (position == 0) {
				if (offerCollect) {
					mImageView.setImageResource(imgArray[position]);
					mTextView.setText(textArray[position]);
				} else {
					mImageView.setImageResource(R.drawable.bt_un_colloct);
					mTextView.setText("取消收藏");
				}
			} else {
				mImageView.setImageResource(imgArray[position]);
				mTextView.setText(textArray[position]);
			}
			return view;
		}

	}

	/**
	 * 
	 * @param data_type
	 *            1或2
	 * @param is_ring
	 *            true或false
	 * @throws JSONException
	 */
	private void shareToWx(int data_type, boolean is_ring) throws JSONException {
		// The WeChat API is created with the key from the wx_key string resource.
		IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_key));

		WXWebpageObject obj = new WXWebpageObject();
		// The link is always a_share_url; only the title and description depend on data_type.
		obj.webpageUrl = js.getString("a_share_url");

		System.out
				.println("`````````````````````````````````````````````````````````"
						+ js.getString("a_share_url"));

		WXMediaMessage msg = new WXMediaMessage(obj);

		// Type 1 uses the news title n_title and fixed article text; any other type uses a_title
		// inside the description.
		if (data_type == 1) {
			msg.title = js.getString("n_title");
			msg.description = "发现一篇有趣的运动文章，想要了解更多，尽在【动a动】！";
		} else {
			msg.title = js.getString("a_title");
			msg.description = "发现一个很棒的活动【" + js.getString("a_title")
					+ "】,小伙伴们一起来吧，更多详情尽在【动a动】！";
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// is_ring true posts to the Moments timeline, false to a chat session.
		req.scene = is_ring ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * Gives the type followed by the current time in milliseconds, or only the milliseconds when
	 * type is null, so requests sent in different milliseconds get different transaction ids.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
