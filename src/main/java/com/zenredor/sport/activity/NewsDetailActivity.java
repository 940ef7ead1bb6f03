/*
 * Shows one news article, fetched by the id in the launching intent, and lets the user collect it
 * or share it. onBindData registers receiver1 for BROAD, loads the article into js through getData
 * and prepares the share panel; onDestroy must unregister the same receiver. The article object js
 * is shared state: the small collect button, the first share tile and receiver1 all read or change
 * its iscollect field. A successful collect call flips iscollect, updates ShareAdapter and
 * broadcasts the new state, which receiver1 in this activity then uses to swap the icon and adjust
 * the collect count. Sharing posts through the Umeng controller and reports the share to the
 * server through ShareManage.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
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
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.GIFLoadUtil;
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

import pl.droidsonroids.gif.GifImageView;

public class NewsDetailActivity extends BaseActivity {
	/**
	 * Value of the BROAD_TYPE extra that tells receiver1 to apply a new collect state; it is also
	 * the default receiver1 uses when the extra is missing.
	 */
	public static final int FLASH_COLLECT_STATE = 0;
	/**
	 * Action string of the collect-state broadcast; collect sends it for news items and receiver1
	 * listens for it.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.NewsDetailActivity";

	/**
	 * Intent extra key holding the article id; getData and share both read it.
	 */
	public static final String NEWS_ID = "NEWS_ID";
	public static final String DATA_TYPE = "DATA_TYPE";

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.nodata_xt)
	private TextView xt_nodata;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.share_im)
	private ImageView im_share;
	@XML(id = R.id.collect_small_im)
	private ImageView im_collect_small;
	@XML(id = R.id.content_ly)
	private LinearLayout ly_content;
	@XML(id = R.id.scroll_v)
	private ScrollView v_scroll;

	// News_title
	@XML(id = R.id.news_title_xt)
	private TextView xt_news_title;
	@XML(id = R.id.collect_count_xt)
	private TextView xt_collect_count;
	@XML(id = R.id.time_xt)
	private TextView xt_time;
	@XML(id = R.id.read_count_xt)
	private TextView xt_read_count;
	@XML(id = R.id.from_xt)
	private TextView xt_from;

	private WaitDialog d_wait;
	/**
	 * Article data from the last successful load; it stays null until getData's callback fills it,
	 * which is why the collect button handler checks it.
	 */
	private JSONObject js;
	/**
	 * Static, so the link from the last successful share report is kept across instances of this
	 * activity.
	 */
	private static String url;
	/**
	 * Share link taken from the article data; it becomes part of the share text set on the Umeng
	 * controller.
	 */
	private String a_share_url;
	private String prompt;
	Bitmap thumb;
	
	private View mShareView;
	private GridView mShareGrid;
	private Button mShareCancle;
	private ShareAdapter mAdapter;
	/**
	 * Created only when the share button is clicked; postFromShare uses it, and the share grid is
	 * only made visible by that same click.
	 */
	private UMSocialService mController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_news_detail);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onBindData; unregistering a receiver that was never
		// registered throws IllegalArgumentException, so the two must stay together.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();

		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);

		d_wait = new WaitDialog(context());
		d_wait.addTo(ly_main);
		// The wait dialog must be attached to the layout before this call, because getData shows
		// it straight away.
		getData();

		initShare();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the custom exit animation replaces the default one.
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
				AppUtil.stopProgressDialog();
			}
		});

		im_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt on every click, and the WeChat friend and moments handlers are added to
				// the SDK again each time.
				mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		    	mController.setShareContent("动a动官网发起"+a_share_url); 
				String appID = "YOUR_WX_APP_ID";
				String appSecret = "YOUR_WX_APP_SECRET";
				// 添加微信好友
				UMWXHandler wxHandler = new UMWXHandler(
						NewsDetailActivity.this.getApplication(), appID, appSecret);
				wxHandler.addToSocialSDK();

				// 添加微信朋友圈
				UMWXHandler wxCircleHandler = new UMWXHandler(
						NewsDetailActivity.this.getApplication(), appID, appSecret);
				// Marks this second handler as the moments variant, while the first one targets
				// single friends.
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				
				mShareView.setVisibility(View.VISIBLE);
			}
		});

		im_collect_small.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without loaded data there is no id or iscollect value to send, so the click is
				// ignored until getData succeeds.
				if (js == null) {
					return;
				}
				try {
					// Type 1 means a news item, so collect reads news_id from the article data.
					collect(1, js);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	private void initShare() {
    	mShareView = findViewById(R.id.venude_share_view);
    	mShareView.setVisibility(View.GONE);
    	mShareGrid = (GridView) findViewById(R.id.share_grid);
    	// The adapter starts in the "not collected" look. It is switched when the article loads
    	// and after a collect call succeeds.
    	mAdapter = new ShareAdapter(true);
    	mShareGrid.setAdapter(mAdapter);
    	
    	//点击监听
    	mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order of ShareAdapter's arrays: 0 collect, 1 Sina Weibo, 2
				// WeChat moments, 3 WeChat friend; the string passed with each platform is the
				// type code reported to the server.
				switch (position) {
				case 0://收藏
					try {
						collect(1, js);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1://新浪微博
					postFromShare(SHARE_MEDIA.SINA,"1");
					break;
				case 2://朋友圈
					postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE,"2");
					break;
				case 3://微信好友
					postFromShare(SHARE_MEDIA.WEIXIN,"3");
					break;
				default:
					break;
				}
			}
		});
    	//取消按钮
    	mShareCancle = (Button) findViewById(R.id.share_cancle);
    	mShareCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShareView.setVisibility(View.GONE);
			}
		});
    }
    
    protected void postFromShare(SHARE_MEDIA shareMedia,String type) {
		// Posts through the controller prepared by the share button click, then reports the share
		// to the server; the link returned by share is not used here.
		mController.postShare(this, shareMedia, null);
		share(type);
	}
    
    private static String getIMEI(Context ct){
       TelephonyManager telephonyManager = (TelephonyManager)ct.getSystemService(Context.TELEPHONY_SERVICE);                              
       // Returns the device id from TelephonyManager; this needs the phone-state permission at run
       // time.
       return telephonyManager.getDeviceId();
    }
    
    /**
     * Reports a share of this article to the server with the device id, article id, logged-in user
     * id and platform type code, and returns whatever link an earlier report stored.
     */
    private String share(String type){
    	String us_device_num = getIMEI(this);
    	
    	String us_third_pk = getIntent().getStringExtra(NEWS_ID);
    	String user_id = SportApplication.user.getString("ddhid");
		//三方分享调用
    	ShareManage shareManage = new ShareManage(this);
    	shareManage.shareToThird(UrlDataUtil.share_path, us_third_pk, "1", user_id, type, us_device_num, "1",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// 成功回调
						String body = new String(responseBody);
						try {
							JSONObject object = new JSONObject(body);
							// Only code 0000 counts as success; the link is then stored in the
							// static url field for later calls.
							if(object.getString("code").equals("0000")){
								url = object.getJSONObject("data").getString("a_share_url");
								System.out.println("---------------------------------------------------------" + url);
							}
							AppUtil.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// 失败回调
						System.out.println("111111111111111111111111111111111111111111111111111111");
						}
				});
		// 请求是异步的，这里返回的是上一次请求得到的链接
		return url;
    }

	private void getData() {
		d_wait.show();
		
		// User id sent with the article request; "0" is used when no user is logged in.
		String user_id;
		if (SportApplication.user.isNull()) {
			user_id = "0";
		} else {
			user_id = SportApplication.user.getString("ddhid");
		}
		service.getNewsById(getIntent().getStringExtra(NEWS_ID), user_id,
				new OnWebCallback() {

					@Override
					public void onException() {
						d_wait.hide();
						xt_nodata.setVisibility(View.VISIBLE);
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						// Only code 0000 fills the page; any other code shows the no-data text
						// instead.
						if (obj.getString("code").equals("0000")) {
							// Clears blocks from an earlier load so a repeated load does not
							// append the body twice.
							ly_content.removeAllViews();
							v_scroll.setVisibility(View.VISIBLE);
							js = obj.getJSONObject("data");

							xt_news_title.setText(js.getString("n_title"));
							xt_collect_count.setText(js
									.getString("n_collect_number"));
							xt_read_count.setText("阅读（"
									+ js.getString("n_read_number") + "）");
							xt_from.setText("来源：" + js.getString("n_source"));
							
							a_share_url = js.getString("a_share_url");
							
							String time = js.getString("n_create_datetime");
							// Keeps only the part before the first space, so a value holding a
							// date and a time shows just the date.
							if (time.contains(" "))
								time = time.split(" ")[0];
							xt_time.setText("发布于：" + time);

							// A positive iscollect marks the article as collected: the small
							// button shows the collected icon and tile 0 of the share grid offers
							// to undo it.
							if (js.getInt("iscollect") > 0) {
								im_collect_small
										.setBackgroundResource(R.drawable.bt_collect);
								mAdapter.offerCollect = false;
							} else {
								im_collect_small
										.setBackgroundResource(R.drawable.bt_un_collect);
								mAdapter.offerCollect = true;
							}
							mAdapter.notifyDataSetChanged();

							JSONArray arr = js.getJSONArray("newsData");
							// Each entry of newsData is one body block, added in order: nd_type 1
							// is HTML text, any other type is an image whose URL is in nd_content.
							for (int i = 0; i < arr.length(); i++) {
								JSONObject news_js = arr.getJSONObject(i);
								if (news_js.getInt("nd_type") == 1) {
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
									// Margins are dp values scaled by screen density, e.g. 12 dp
									// at density 3 gives 36 px.
									lp.leftMargin = (int) (12 * SystemParams.DENSITY);
									lp.rightMargin = (int) (12 * SystemParams.DENSITY);
									lp.topMargin = (int) (6 * SystemParams.DENSITY);

									final TextView xt = new TextView(context());
									// Parses the HTML into styled text, and the string
									// concatenation keeps only its plain characters; prompt ends
									// up holding the last text block.
									prompt = "" + Html.fromHtml(news_js.getString("nd_content"));
									xt.setText(prompt);
									xt.setTextColor(0xFF474747);
									xt.setLineSpacing(1.5f, 1.5f);
									xt.setTextScaleX(1.1f);
									ly_content.addView(xt, lp);
								} else {
									// Width is the screen width minus the 12 dp margins on both
									// sides, and height keeps the image's aspect ratio with
									// integer division, e.g. 1080 px screen at density 3 with a
									// 600x400 image gives w = 1080 - 72 = 1008 and height = 1008 *
									// 400 / 600 = 672.
									int w = (int) (SystemParams.SCREEN_WIDTH - 24 * SystemParams.DENSITY);
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											w,
											w
													* news_js
															.getInt("nd_img_height")
													/ news_js
															.getInt("nd_img_width"));
									lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
									lp.topMargin = (int) (6 * SystemParams.DENSITY);

									GifImageView im = new GifImageView(
											context());
									im.setScaleType(ImageView.ScaleType.FIT_XY);
									ly_content.addView(im, lp);
									
									UIImage.setNetImage(context(), im, news_js.getString("nd_content"),
											Const.PATH_IMG, R.drawable.moren, handler);

									// Takes the text after the last dot as the file extension, so
									// a URL ending in .gif goes to the GIF loader and any other
									// URL goes to the normal image loader.
									String[] parts = news_js.getString(
											"nd_content").split("\\.");
									if (parts[parts.length - 1].equals("gif")) {
										GIFLoadUtil.loadGIF(NewsDetailActivity.this, news_js.getString("nd_content"), im);
									} else {
										UIImage.setNetImage(
												context(),
												im,
												news_js.getString("nd_content"),
												Const.PATH_IMG,
												R.drawable.moren, handler);
									}

								}
							}
						} else {
							xt_nodata.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * data_type 1 is a news item keyed by news_id and any other value is an activity keyed by
	 * activity_id; every caller here passes 1.
	 */
	private void collect(final int data_type, final JSONObject src_js)
			throws JSONException {
		String id;
		if (data_type == 1) {
			id = src_js.getString("news_id");
		} else {
			id = src_js.getString("activity_id");
		}

		// The operation code is 1 when the item is not collected yet (iscollect 0) and 2 when it
		// is.
		new WebService(this).collectOperat(
				SportApplication.user.getString("ddhid"), data_type,
				src_js.getInt("iscollect") == 0 ? 1 : 2, id,
				new OnWebCallback() {

					@Override
					public void onException() {
						Toast.makeText(NewsDetailActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						Log.e("", obj.toString());
						if (obj.getString("code").equals("0000")) {
							// Sets the static flag on MyCollectActivity after every successful
							// change.
							MyCollectActivity.flash = true;
							
							// State before the change; the broadcasts below send the opposite
							// value, e.g. state 0 sends 1.
							int state = src_js.getInt("iscollect");
							if (state == 0) {
								src_js.put("iscollect", 1);
								
								// offerCollect true shows the "收藏" tile, and false shows "取消收藏", so the
								// grid's first tile always offers the opposite of the current
								// state.
								mAdapter.offerCollect = false;
								mAdapter.notifyDataSetChanged();
								
								Toast.makeText(NewsDetailActivity.this,
										R.string.collect_suc, Toast.LENGTH_SHORT).show();
							} else {
								src_js.put("iscollect", 0);
								
								mAdapter.offerCollect = true;
								mAdapter.notifyDataSetChanged();
								
								Toast.makeText(NewsDetailActivity.this,
										R.string.un_collect_suc, Toast.LENGTH_SHORT).show();
							}
							// Activities are announced to both the online and offline lists.
							if (data_type == 1) {
								// This activity's own receiver1 picks up this broadcast, and that
								// is where the small icon and the collect count get updated.
								Intent broad = new Intent(BROAD);
								broad.putExtra("BROAD_TYPE", FLASH_COLLECT_STATE);
								broad.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
								sendBroadcast(broad);
							} else {
								Intent broad = new Intent(
										OnLineActivity.BROAD);
								broad.putExtra("BROAD_TYPE", OnLineActivity.FLASH_COLLECT_STATE);
								broad.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
								sendBroadcast(broad);
								Intent broad1 = new Intent(
										OffLineActivity.BROAD);
								broad1.putExtra("BROAD_TYPE", OffLineActivity.FLASH_COLLECT_STATE);
								broad1.putExtra("BROAD_DATA", state == 0 ? 1 : 0);
								sendBroadcast(broad1);
							}
						} else {
							Toast.makeText(NewsDetailActivity.this,
									obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Handles collect-state broadcasts sent by collect; BROAD_DATA is the new iscollect value,
	 * where any value above 0 counts as collected.
	 */
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case FLASH_COLLECT_STATE:
				int state = intent.getIntExtra("BROAD_DATA", 0);
				if (js == null) {
					break;
				}
				try {
					// Stores the state in js so the next collect call sends the matching operation
					// code.
					js.put("iscollect", state);

					// The count label must hold a plain integer; e.g. "12" becomes "13" when state
					// is 1 and "11" when state is 0.
					int count = Integer.parseInt(xt_collect_count.getText()
							.toString());
					if (state > 0) {
						im_collect_small
								.setBackgroundResource(R.drawable.bt_collect);
						xt_collect_count.setText(count + 1 + "");
					} else {
						im_collect_small
								.setBackgroundResource(R.drawable.bt_un_collect);
						xt_collect_count.setText(count - 1 + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Builds a WeChat web-page message and sends it through the WeChat API; is_ring picks the
	 * moments scene with share type 2, otherwise the single-chat scene with type 3, matching the
	 * grid's codes.
	 */
	private void shareToWx(int data_type, boolean is_ring) throws JSONException {
		IWXAPI api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_key));
		WXWebpageObject webpage = new WXWebpageObject();
		String strUrl;
		if (is_ring) {
			strUrl = share("2");
		} else {
			strUrl = share("3");
		}
		webpage.webpageUrl = strUrl;
		webpage.webpageUrl = js.getString("a_share_url");
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// data_type 1 uses the news title n_title, and any other value uses the activity title
		// a_title in both the title and the description.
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
		req.scene = is_ring ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * Makes a request tag from the type followed by the current time in milliseconds, so requests
	 * get distinct tags; a null type gives just the time.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	
	
	/**
	 * Backs the four-tile share grid; only position 0 depends on offerCollect, and the other tiles
	 * come straight from the two arrays by position.
	 */
	class ShareAdapter extends BaseAdapter{
    	
    	private int[]  imgArray={R.drawable.bt_colloct,R.drawable.bt_sina,R.drawable.bt_ring,R.drawable.bt_wx};
    	private String[] textArray={"收藏","新浪微博","朋友圈","微信"};
    	/**
    	 * Set by getData from the loaded iscollect and by collect after a change; each write is
    	 * followed by notifyDataSetChanged so the grid redraws tile 0.
    	 */
    	private boolean offerCollect;

		public ShareAdapter(boolean offerCollect){
			this.offerCollect = offerCollect;
		}
		
		@Override
		public int getCount() {
			// Four tiles, one per entry in imgArray and textArray, so the two arrays must keep the
			// same length.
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
			// Builds a new item view on each call from the item layout, then fills its icon and
			// label.
			View view = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.umeng_bak_platform_item_simple, null);
			ImageView img = (ImageView)view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);
			TextView text = (TextView)view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);
			if(position ==0){
				if(offerCollect){
					img.setImageResource(imgArray[position]);
					text.setText(textArray[position]);
				}else{
					img.setImageResource(R.drawable.bt_un_colloct);
					text.setText("取消收藏");
				}
			}else{
				img.setImageResource(imgArray[position]);
				text.setText(textArray[position]);
			}
			return view;
		}
	}

}
