/*
 * Shows the detail page of one offline activity whose id arrives as the ACTIVITY_ID intent extra.
 * onBindData registers a broadcast receiver, sets up the wait and phone dialogs, builds the share
 * panel and requests the activity from the server. The response is kept in js, and the click
 * handlers, the receiver and the share grid read and update that object. In the share panel the
 * first grid cell switches the collect state on the server and broadcasts the new value; the other
 * cells post to a platform and record the share with the server. The receiver is registered in
 * onBindData and unregistered in onDestroy.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.zenredor.sport.dialog.Bot2BtsDialog;
import com.zenredor.sport.dialog.WaitDialog;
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
import org.json.JSONException;
import org.json.JSONObject;

public class OffLineActivity extends BaseActivity {
	/**
	 * Action this screen listens on. A sender puts one of the three codes below in BROAD_TYPE, and
	 * for FLASH_COLLECT_STATE it also puts the new state in BROAD_DATA.
	 */
	public static final String	BROAD			= SystemParams.PACKAGE_NAME + ".activity.OffLineActivity";
	public static final String	ACTIVITY_ID		= "ACTIVITY_ID";
	public static final int		ADD_APPLAY_COUNT	= 2;
	public static final int		FINISH			= 1;
	public static final int		FLASH_COLLECT_STATE	= 0;

	@XML(id = R.id.main_ly)
	private RelativeLayout		ly_main;
	@XML(id = R.id.top_ly)
	private FrameLayout			ly_top;
	@XML(id = R.id.bt_ly)
	private FrameLayout			ly_bt;
	@XML(id = R.id.top_im)
	private ImageView			im_top;
	@XML(id = R.id.title_xt)
	private TextView			xt_top_title;
	@XML(id = R.id.back_im)
	private ImageView			im_back;
	@XML(id = R.id.share_im)
	private ImageView			im_share;
	@XML(id = R.id.state_xt)
	private TextView			xt_state;
	@XML(id = R.id.person_count_xt)
	private TextView			xt_person_count;
	@XML(id = R.id.place_name_xt)
	private TextView			xt_place_name;
	@XML(id = R.id.add_xt)
	private TextView			xt_add;
	@XML(id = R.id.time_xt)
	private TextView			xt_time;
	@XML(id = R.id.host_xt)
	private TextView			xt_host;
	@XML(id = R.id.tel_ly)
	private LinearLayout		ly_tel;
	@XML(id = R.id.tel_xt)
	private TextView			xt_tel;
	@XML(id = R.id.fee_xt)
	private TextView			xt_fee;
	@XML(id = R.id.info_xt)
	private TextView			xt_info;

	@XML(id = R.id.nodata_xt)
	private TextView			xt_nodata;
	@XML(id = R.id.scroll_v)
	private ScrollView			v_scroll;

	private UMSocialService		mController;
	Bitmap						thumb;
	private GridView			mShareGrid;
	private ShareAdapter		mAdapter;
	private View				mShareView;
	private Button				mShareCancle;
	private Bot2BtsDialog		d_tel;
	private WaitDialog			d_wait;
	/**
	 * The data object from the detail response. It stays null until a 0000 response arrives. After
	 * that the receiver, collect and the click handlers read it and change it in place.
	 */
	private JSONObject			js	= null;
	private BroadcastReceiver	receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// A broadcast without BROAD_TYPE reads as 0, so it is handled as FLASH_COLLECT_STATE.
			switch (arg1.getIntExtra("BROAD_TYPE", 0)) {
			case FLASH_COLLECT_STATE:
				// Only the stored flag changes here. The share grid label is redrawn by collect
				// itself, not by this branch.
				int state = arg1.getIntExtra("BROAD_DATA", 0);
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
			case ADD_APPLAY_COUNT:
				try {
					// Adds one to the count held in js and redraws the label from the stored
					// value. For example, an a_apply_number of 4 becomes 5 and shows 报名人数：5.
					int ap_count = js.getInt("a_apply_number");
					js.put("a_apply_number", ap_count + 1);
					xt_person_count.setText("报名人数：" + js.getString("a_apply_number"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	private String a_share_url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_off_line_detail);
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
		IntentFilter inFil = new IntentFilter(BROAD);
		registerReceiver(receiver1, inFil);

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);

		d_tel = new Bot2BtsDialog(this);
		d_tel.addTo(ly_main);
		// The phone dialog shows no text and has a cancel second button. Its first button gets the
		// phone number each time the phone row is tapped.
		d_tel.setTextVisibility(View.GONE);
		d_tel.setBt2(R.drawable.shape_register_bt_x, "取消");

		// The header height is 5/8 of the screen width. For example, a width of 1080 px gives 1080
		// * 5 / 8 = 675 px.
		ly_top.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 5 / 8;
		// 发起网络请求
		getData();
		// initShare creates mAdapter and mShareView. The getData response writes offerCollect into
		// mAdapter, and the share button shows mShareView.
		initShare();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Closes this screen with a fade-out and stops any progress dialog that AppUtil
				// still shows.
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
				AppUtil.stopProgressDialog();
			}
		});
		im_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String appID = "YOUR_WX_APP_ID";
				String appSecret = "YOUR_WX_APP_SECRET";
				// First sends a timeline request through the IWXAPI in shareToWx. Type 2 means
				// a_title is used for the message. Then it sets the text content, registers the
				// friend and timeline handlers, and opens the panel.
				mController = UMServiceFactory.getUMSocialService("com.umeng.share");
				try {
					shareToWx(2, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// a_share_url is filled in from the getData response.
				mController.setShareContent("动a动官网发起" + a_share_url);
				
				UMWXHandler wxHandler = new UMWXHandler(getApplication(), appID, appSecret);
				wxHandler.addToSocialSDK();

				UMWXHandler wxCircleHandler = new UMWXHandler(getApplication(), appID, appSecret);
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();

				mShareView.setVisibility(View.VISIBLE);
			}
		});
		/**
		 * 点击打电话
		 */
		d_tel.setBt1Click(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// ACTION_CALL places the call directly instead of opening the dialer. The
					// number is read from js at the moment of the tap.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + js.getString("a_phone")));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				d_tel.hide();
			}
		});
		/**
		 * 点击取消
		 */
		d_tel.setBt2Click(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d_tel.hide();
			}
		});
		/**
		 * 点击电话
		 */
		ly_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// The first button's label is the phone number itself, set again on every
					// opening.
					d_tel.setBt1(R.drawable.shape_login_bt_x, js.getString("a_phone"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				d_tel.show();
			}
		});
		ly_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (js == null) {
					return;
				}
				try {
					// Status code 0002 blocks sign-up and shows the status text as a toast. Any
					// other code opens AttendActivity with all of js serialized into the DATA
					// extra.
					if (js.getString("a_status_code").equals("0002")) {
						Toast.makeText(context(), js.getString("a_status"), Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(context(), AttendActivity.class);
						intent.putExtra("DATA", js.toString());
						startActivity(intent);
						overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void initShare() {
		mShareView = findViewById(R.id.venude_share_view);
		// The panel starts hidden. The share button shows it and the cancel button hides it.
		mShareView.setVisibility(View.GONE);
		mShareGrid = (GridView) findViewById(R.id.share_grid);
		mAdapter = new ShareAdapter(true);
		mShareGrid.setAdapter(mAdapter);
		mShareGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the ShareAdapter arrays. Position 0 collects. Positions 1 to 3
				// post to a platform and send the type codes "1", "2" and "3" to the server.
				switch (position) {
				case 0:// 点击收藏
					try {
						// data_type 2 makes collect read activity_id and take the activity branch
						// for its broadcasts.
						collect(2, js);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1:// 新浪微博
					postFromShare(SHARE_MEDIA.SINA, "1");
					break;
				case 2:// 微信朋友圈
					postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE, "2");
					break;
				case 3:// 微信好友
					postFromShare(SHARE_MEDIA.WEIXIN, "3");
					break;
				}
			}
		});
		mShareCancle = (Button) findViewById(R.id.share_cancle);
		mShareCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareView.setVisibility(View.GONE);
			}
		});
	}

	protected void postFromShare(SHARE_MEDIA shareMedia,String type) {
		// Posts through the social service, then records the share on the server with the same
		// type code.
		mController.postShare(this, shareMedia, null);
		share(type);
	}
	/**
	 * Static, so the last URL stored from a share response is shared by every instance of this
	 * screen.
	 */
	private static String url;
	
	/**
	 * Builds the share record from the device id, the ACTIVITY_ID extra, the user's ddhid and the
	 * type code. The two fixed "1" arguments go to ShareManage unchanged. The value returned is
	 * url as it stands when shareToThird returns; the handler below overwrites it when a 0000
	 * response comes in.
	 */
	private String share(String type) {
		String us_device_num = getIMEI(this);
		String us_third_pk = getIntent().getStringExtra(ACTIVITY_ID);
		String user_id = SportApplication.user.getString("ddhid");
		ShareManage shareManage = new ShareManage(this);
		shareManage.shareToThird(UrlDataUtil.share_path, us_third_pk, "1", user_id, type, us_device_num, "1",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String str = new String(responseBody);
						try {
							JSONObject obj = new JSONObject(str);
							// Only code 0000 updates url. The progress dialog stops on any
							// response body that parses as JSON.
							if (obj.getString("code").equals("0000")) {
								url = obj.getJSONObject("data").getString("a_share_url");
								System.out.println("---------------------------------------------------------"+url);
							}
							AppUtil.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						System.out.println("111111111111111111111111111111111111111111111111111111");
					}

				});
		
		return  url;
	}


	private static String getIMEI(Context ct) {
		// getDeviceId needs the phone state permission. Its result is sent as us_device_num.
		TelephonyManager telephonyManager = (TelephonyManager) ct.getSystemService(TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	private void getData() {
		String user_id;
		// When the user object reports isNull, the request is sent with user id "0".
		if (SportApplication.user.isNull()) {
			user_id = "0";
		} else {
			user_id = SportApplication.user.getString("ddhid");
		}
		// Both callbacks below hide the wait dialog.
		d_wait.show();

		service.getActivityById(getIntent().getStringExtra(ACTIVITY_ID), user_id, new OnWebCallback() {
			@Override
			public void onException() {
				d_wait.hide();
				xt_nodata.setVisibility(View.VISIBLE);
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				if (obj.getString("code").equals("0000")) {
					xt_nodata.setVisibility(View.GONE);
					Log.e("", obj.toString());
					// js stays null until this point, and the click and broadcast handlers that
					// read it do nothing before it is set here.
					js = obj.getJSONObject("data");
					// Loads the header image from the activity_id_width_height value under
					// Const.PATH_IMG. zxun_mo is shown as the default image.
					UIImage.setNetImage(context(), im_top, js.getString("activity_id_width_height"), Const.PATH_IMG,
							R.drawable.zxun_mo, handler);
					xt_top_title.setText(js.getString("a_title"));
					xt_state.setText(js.getString("a_status"));
					xt_person_count.setText("报名人数：" + js.getString("a_apply_number"));
					xt_place_name.setText(js.getString("a_activity_venue_name"));
					xt_add.setText(js.getString("a_address"));
					a_share_url = js.getString("a_share_url");
					System.out.println("-----------------------a_share_url------------------------"+a_share_url);
					
					String time = "";
					String start_time = js.getString("a_activity_start_datetime");
					// Only the date part before the first space is kept, and its dash-separated
					// pieces are joined with slashes, so yyyy-MM-dd HH:mm becomes yyyy/MM/dd. A
					// value without a space, a dash or a colon adds nothing, so a bad start value
					// leaves time beginning with "--".
					if (start_time.contains(" ") && start_time.contains("-") && start_time.contains(":")) {
						String[] arr = start_time.split(" ")[0].split("-");
						time = arr[0] + "/" + arr[1] + "/" + arr[2] + "  ";
					}
					String end_time = js.getString("a_activity_end_datetime");
					if (end_time.contains(" ") && end_time.contains("-") && end_time.contains(":")) {
						String arr[] = end_time.split(" ")[0].split("-");
						time += "--  " + arr[0] + "/" + arr[1] + "/" + arr[2] + "  ";
					}
					xt_time.setText("时   间：" + time);
					xt_host.setText("举办方：" + js.getString("a_sponsor_venue_name"));
					xt_tel.setText("电   话：" + js.getString("a_phone"));
					xt_fee.setText("报名费：" + js.getString("a_entry_fee") + "元");
					xt_info.setText(js.getString("a_introduce"));
					// An iscollect that is missing or 0 means not yet collected, so the first cell
					// offers 收藏.
					mAdapter.offerCollect = js.optInt("iscollect", 0) == 0;
					mAdapter.notifyDataSetChanged();
					// The scroll view is shown only on success. Any other code, and an exception,
					// show the no-data text instead.
					v_scroll.setVisibility(View.VISIBLE);
				} else {
					xt_nodata.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void collect(final int data_type, final JSONObject src_js) throws JSONException {
		// data_type 1 is a news item keyed by news_id. Any other type is an activity keyed by
		// activity_id. The operation code sent is 1 when iscollect is 0 and 2 otherwise.
		String id = data_type == 1 ? src_js.getString("news_id") : src_js.getString("activity_id");

		new WebService(this).collectOperat(SportApplication.user.getString("ddhid"), data_type, src_js
				.getInt("iscollect") == 0 ? 1 : 2, id, new OnWebCallback() {

			@Override
			public void onException() {
				Toast.makeText(OffLineActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				Log.e("", obj.toString());
				if (obj.getString("code").equals("0000")) {
					MyCollectActivity.flash = true;

					// state is read before the toggle, and the broadcasts below send its inverse.
					// 0 becomes 1, and any nonzero value becomes 0.
					int state = src_js.getInt("iscollect");

					if (state == 0) {
						src_js.put("iscollect", 1);
						// offerCollect false makes the first grid cell offer "取消收藏" instead of "收藏".
						mAdapter.offerCollect = false;
						mAdapter.notifyDataSetChanged();
						Toast.makeText(OffLineActivity.this, R.string.collect_suc, Toast.LENGTH_SHORT).show();
					} else {
						src_js.put("iscollect", 0);
						mAdapter.offerCollect = true;
						mAdapter.notifyDataSetChanged();
						Toast.makeText(OffLineActivity.this, R.string.un_collect_suc, Toast.LENGTH_SHORT).show();
					}

					// Type 1 notifies the news detail screen; otherwise the online screen gets
					// OnLineActivity.FLASH_COLLECT_STATE and this screen's own receiver gets
					// FLASH_COLLECT_STATE, which writes the same new value into js again.
					if (data_type == 1) {
						Intent intent = new Intent(NewsDetailActivity.BROAD);
						intent.putExtra("BROAD_TYPE", NewsDetailActivity.FLASH_COLLECT_STATE);
						intent.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
						sendBroadcast(intent);
					} else {
						Intent intent = new Intent(OnLineActivity.BROAD);
						intent.putExtra("BROAD_TYPE", OnLineActivity.FLASH_COLLECT_STATE);
						intent.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
						sendBroadcast(intent);

						Intent intent1 = new Intent(OffLineActivity.BROAD);
						intent1.putExtra("BROAD_TYPE", FLASH_COLLECT_STATE);
						intent1.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
						sendBroadcast(intent1);
					}
				} else {
					Toast.makeText(OffLineActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void shareToWx(int data_type, boolean is_ring) throws JSONException {
		// A fresh IWXAPI is created with the wx_key string on each call.
		final IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_key));

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = js.getString("a_share_url");
		System.out.println("`````````````````````````````````````````````````````````"+js.getString("a_share_url"));

		WXMediaMessage msg = new WXMediaMessage(webpage);
		// Type 1 uses a news title and a fixed article line. Other types put a_title in both the
		// title and the description.
		if (data_type == 1) {
			msg.title = js.getString("n_title");
			msg.description = "发现一篇有趣的运动文章，想要了解更多，尽在【动a动】！";
		} else {
			msg.title = js.getString("a_title");
			msg.description = "发现一个很棒的活动【" + js.getString("a_title") + "】,小伙伴们一起来吧，更多详情尽在【动a动】！";
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is "webpage" followed by the current millis, so each request carries a
		// different tag.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// is_ring true sends to the timeline and false sends to a single chat.
		req.scene = is_ring ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// A null type gives the millis alone. Otherwise the type is used as a prefix, for example
		// webpage followed by the millis digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Fixed four-cell share grid; only the first cell changes, between collect and cancel collect,
	 * following offerCollect.
	 */
	class ShareAdapter extends BaseAdapter {
		/**
		 * These two arrays run in parallel, give getCount its four cells, and must keep the order
		 * that the click switch in initShare expects.
		 */
		private int[] imgArray = { R.drawable.bt_colloct, R.drawable.bt_sina, R.drawable.bt_ring, R.drawable.bt_wx };
		private String[] textArray = { "收藏", "新浪微博", "朋友圈", "微信" };
		// true: first item offers "collect"; false: it offers "cancel collect"
		private boolean offerCollect;

		public ShareAdapter(boolean offerCollect) {
			this.offerCollect = offerCollect;
		}

		@Override
		public int getCount() {
			return imgArray.length;
		}

		@Override
		public Object getItem(int position) {
			// Cells carry no data object or id. Clicks are handled by position in initShare.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored. The grid only ever
			// holds four cells.
			View view = LayoutInflater.from(OffLineActivity.this).inflate(R.layout.umeng_bak_platform_item_simple, null);
			ImageView img = (ImageView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
			TextView text = (TextView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
			// Only position 0 depends on offerCollect and swaps to the cancel icon and text. The
			// other positions read the arrays directly.
			if (position == 0) {
				if (offerCollect) {
					img.setImageResource(imgArray[position]);
					text.setText(textArray[position]);
				} else {
					img.setImageResource(R.drawable.bt_un_colloct);
					text.setText("取消收藏");
				}
			} else {
				img.setImageResource(imgArray[position]);
				text.setText(textArray[position]);
			}

			return view;
		}
	}

}
