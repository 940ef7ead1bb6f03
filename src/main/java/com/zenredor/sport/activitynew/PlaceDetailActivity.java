/*
 * Shows the detail page for one venue product, whose id, a "which" flag and a venue name come from
 * the launching intent. initView requests the product from the server, and its success callback
 * fills the introduction, cover pager, price list, notices list, collection icon, title text and
 * sign badge. The title-bar collection button calls the add or cancel manager, depending on
 * if_collect, which the callbacks keep in step with the icon. The share button creates the Umeng
 * controller, registers the WeChat handlers and shows a panel whose grid items post a share and
 * report it to the server, so that button must be pressed before any grid item can work. Both back
 * paths open MyCollectionActivity first when "which" is 2.
 */
package com.zenredor.sport.activitynew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.PlaceDetailAdapter;
import com.zenredor.sport.adapternew.PriceListAdapter;
import com.zenredor.sport.adapternew.VenueViewPageAdapter;
import com.zenredor.sport.entitynew.ProductData;
import com.zenredor.sport.entitynew.ProductNotices;
import com.zenredor.sport.entitynew.ProductResult;
import com.zenredor.sport.entitynew.VenueCover;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.AddCollectionManager;
import com.zenredor.sport.model.manager.AllProductDetaManager;
import com.zenredor.sport.model.manager.CancelCollectionManager;
import com.zenredor.sport.model.manager.ShareManage;
import com.zenredor.sport.toolsnew.ListViewHeightUtil;
import com.zenredor.sport.toolsnew.ToastShowUtil;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.TypeSettingUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.MyListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//新版的场地订场详情
public class PlaceDetailActivity extends BaseActivity implements OnPageChangeListener,OnClickListener{
	/**
	 * One ImageView per cover picture, built in initViewPager and handed to the pager adapter in
	 * the same order as venue_cover.
	 */
	private ImageView[] imgview = null;
	private ViewPager viewPager;
	private TextView tv_title, tv_title_numerator, tv_title_denominator,
			tv_introduce,tv_type;
	/**
	 * Read from the "venue_product_id" extra, defaulting to 0; it keys the detail request and is
	 * sent as the third-party key in the share report.
	 */
	private int venue_product_id;
	/**
	 * Shared by all instances because it is static; findViewById resets it to 0, so the page
	 * counter always starts at "1".
	 */
	private static int position = -1;
	private AddCollectionManager addCollectionMan;
	private ProductResult product;
	private String description,venueName, userID;
	private ImageView ib_collection,iv_hot;
	private List<ProductData> listdata;
	private List<ProductNotices> notices;
	/**
	 * Chooses between the add and the cancel request on the collection button. It becomes true
	 * when the loaded data has iscollect "1" or an add succeeds, and false after a cancel that
	 * returns code 0.
	 */
	private boolean if_collect = false;
	private List<VenueCover> venue_cover;
	private PlaceDetailAdapter mPlaceDetailAdapter;
	private MyListView lv_buynotice, lv_pricelist;
	private Intent intent;
	private PriceListAdapter mPriceListAdapter;
	private String introduction;
	private CancelCollectionManager cancelCollectionMan;
	private ScrollView scrollview;
	private View mShareView;
	private GridView mShareGrid;
	private Button mShareCancle;
	/**
	 * Assigned only in the share branch of onClick, and postFromShare calls it, so sharing needs
	 * that click first.
	 */
	private UMSocialService mController;
	/**
	 * Written by the share report callback from data.venue_share_html when the response code is
	 * "0000".
	 */
	private String url;

	private ImageView share_titlebar,signstatusImage;
	
	/**
	 * From the "which" extra, defaulting to 1; only the value 2 makes back navigation start
	 * MyCollectionActivity before finishing.
	 */
	private int which;
	/**
	 * Sent as a request parameter in initView; nothing in this class assigns it, so it stays null
	 * here.
	 */
	private String signstatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_placedetail_servicelist);
		intent = getIntent();
		venue_product_id = intent.getIntExtra("venue_product_id", 0);
		which = intent.getIntExtra("which", 1);
		venueName=intent.getStringExtra("venueName");
		// Views are bound before initView because its network callback writes into them, and
		// initShare needs the share panel views from the same layout.
		findViewById();
		initView();
		initShare();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Empties the application-wide order list every time this screen comes back to the
		// foreground.
		SportApplication.getInstance().getOrderList().clear();
	}
	
	/**
	 * Routes the three title-bar areas to this activity's onClick and caches the views that the
	 * product callback fills later.
	 */
	private void findViewById() {
		findViewById(R.id.rl_collection_titlebar).setOnClickListener(this);
		findViewById(R.id.rl_share_titlebar).setOnClickListener(this);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		tv_type=(TextView) findViewById(R.id.tv_titlebar);
		ib_collection = (ImageView) findViewById(R.id.collection_titlebar);
		signstatusImage=(ImageView) findViewById(R.id.venue_image);
		viewPager = (ViewPager) findViewById(R.id.viewpager_venuedetail);
		share_titlebar = (ImageView) findViewById(R.id.share_titlebar);
		tv_title = (TextView) findViewById(R.id.home_tv_title);
		position = 0;
		tv_title_numerator = (TextView) findViewById(R.id.tv_title_numerator);
		tv_title_denominator = (TextView) findViewById(R.id.tv_title_denominator);
		tv_introduce = (TextView) findViewById(R.id.tv_introducecontent_venuedeatil);
		tv_title_numerator.setText("" + (position + 1));
		lv_buynotice = (MyListView) findViewById(R.id.lv_buynotice_venuedeatil);
		lv_pricelist = (MyListView) findViewById(R.id.lv_pricelist_venuedeatil);
		scrollview=(ScrollView) findViewById(R.id.scrollview);
		// Sets the initial scroll to y = 20 pixels once the layout is bound.
		scrollview.smoothScrollTo(0, 20);
	}
	/**
	 * The panel starts hidden and is shown only by the share click. Grid positions 0, 1 and 2 map
	 * to SINA, WEIXIN_CIRCLE and WEIXIN with codes "1", "2" and "3", in the same order as
	 * ShareAdapter's icon and label arrays.
	 */
	private void initShare(){
		mShareView=findViewById(R.id.venude_share_view);
		mShareView.setVisibility(View.GONE);
		mShareGrid=(GridView)findViewById(R.id.share_grid);
		mShareGrid.setAdapter(new ShareAdapter());
		mShareGrid.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					postFromShare(SHARE_MEDIA.SINA,"1");
					break;
				case 1:
					postFromShare(SHARE_MEDIA.WEIXIN_CIRCLE,"2");
					break;
				case 2:
					postFromShare(SHARE_MEDIA.WEIXIN,"3");
					break;

				default:
					break;
				}
				
			}
			
		});
		mShareCancle=(Button)findViewById(R.id.share_cancle);
		mShareCancle.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mShareView.setVisibility(View.GONE);
				
			}
			
		});
		
	}
	/**
	 * Posts through the Umeng controller and then reports the share to the server with the
	 * matching platform code.
	 */
	protected void postFromShare(SHARE_MEDIA platform,String platformCode) {
		mController.postShare(this, platform, null);
		  share(platformCode);
		  
	}
	/**
	 * Reads the device id from TelephonyManager; Android requires the phone-state permission for
	 * this call.
	 */
	private static String getIMEI(Context app) {     
	    TelephonyManager telephonyManager = (TelephonyManager) app     
	            .getSystemService(Context.TELEPHONY_SERVICE);     
	    return telephonyManager.getDeviceId();     
	}    
	/**
	 * Reports a share with the product id, the fixed type "4", the user name, the platform code,
	 * the device id and the fixed "1". The request is asynchronous, so the returned value is
	 * whatever url held before the call, and the callback replaces it later.
	 */
	private String share(String platformCode){
		String us_device_num=getIMEI(this);
		String us_third_pk = ""+venue_product_id;
		String user_id = SportApplication.getInstance().getUserName();
		ShareManage shareManage=new ShareManage(this);
		shareManage.shareToThird(UrlDataUtil.share_path, us_third_pk, "4", user_id, platformCode, us_device_num,"1", 
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str1 = new String(arg2);
						JSONObject jsonObject;
						
						try {
						jsonObject=new JSONObject(str1);
						// This endpoint signals success with the string "0000", while the product
						// endpoint uses the integer 0.
						if(jsonObject.getString("code").equals("0000")){
							JSONObject jsonObjectdata=jsonObject.getJSONObject("data");
							url=jsonObjectdata.getString("venue_share_html");}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						Log.d("TAG", "111111111111111111111111111111111111111111111111111111");
					}});
		return url;
	}
	/**
	 * Requests the product detail. The success callback reads the body twice: org.json for the
	 * code and message, then fastjson to map the whole body into ProductResult.
	 */
	private void initView() {
		 String userID = SportApplication.getInstance().getUserName();
		 Logger.e("initView", userID);
			AllProductDetaManager productDetailMan=new AllProductDetaManager(this);
			productDetailMan.getAllProductDeta(UrlDataUtil.venueProduct_path, signstatus,venue_product_id,userID,
			new AsyncHttpResponseHandler() {
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					String str = new String(arg2);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(str);
						int code = jsonObject.getInt("code");
						// Anything other than 0 shows the server's "msg" text to the user, and the
						// progress dialog is closed.
						if (code == 0) {
							product = JSON.parseObject(str, ProductResult.class);
							if (product != null) {
								// The introduction is passed through TypeSettingUtil.ToDBC before
								// it is shown, and the result is kept in the introduction field.
								introduction = TypeSettingUtil.ToDBC(product.getData().getIniroduct());
								tv_introduce.setText(introduction);
								notices = product.getData().getNotices();
								venue_cover = product.getData().getCoverpics();
								if(venue_cover!=null){
									// With three cover pictures the header reads "1" followed by
									// "/3"; when coverpics is null the denominator is left
									// unchanged.
									tv_title_denominator.setText("/"+ venue_cover.size());
								}
								//滑动图
								initViewPager();
								description = product.getData().getDescription();
								tv_title.setText(description);
								// The price adapter also receives the product id and venue name
								// passed in through the intent.
								mPriceListAdapter = new PriceListAdapter(
										product.getData(), PlaceDetailActivity.this,venue_product_id,venueName);
								mPriceListAdapter.appendData(product.getData(), true);
								lv_pricelist.setAdapter(mPriceListAdapter);
								ListViewHeightUtil
										.setListViewHeightBasedOnChildren(lv_buynotice);
								// 购买须知
								mPlaceDetailAdapter = new PlaceDetailAdapter(notices,
										getApplication());
								mPlaceDetailAdapter.appendData(notices, true);
								lv_buynotice.setAdapter(mPlaceDetailAdapter);
								// Only "1" switches the icon to the pressed image and sets
								// if_collect; any other value keeps the default icon and leaves
								// if_collect false.
								if(product.getData()!=null&&product.getData().getIscollect()!=null){
									if (product.getData().getIscollect().equals("1")) {
										ib_collection
												.setBackgroundResource(R.drawable.venuedetail_collection_pressed2);
										if_collect = true;
									}
								}
								
								// Type "1" or "2" selects the title text; any other value leaves
								// the layout's own title in place.
								if (product.getData().getType() != null) {
									if (product.getData().getType().equals("1")) {
										tv_type.setText("场地详情");
									} else if (product.getData().getType().equals("2")) {
										tv_type.setText("商品详情");
									}
								}
								// The badge is shown only for "T". A null signstatus hides it.
								if("T".equals(product.getData().getSignstatus())){
									signstatusImage.setVisibility(View.VISIBLE);
								}else{
									signstatusImage.setVisibility(View.GONE);
								}
								
								// The progress dialog is closed once the page is filled.
								AppUtil.stopProgressDialog();
							}
						} else {
							AppUtil.stopProgressDialog();
							Toast.makeText(PlaceDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
						}

					}catch (JSONException e) {
						e.printStackTrace();
					}
				}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
						AppUtil.stopProgressDialog();
						Log.i("TAG", "onFailure--------------------------------------------->PlaceDetailActivity");
					}
				});
		}

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {
		// With no cover list, no pager adapter or page listener is set, so onPageSelected never
		// runs.
		if(venue_cover!=null){
		imgview = new ImageView[venue_cover.size()];
		for (int i = 0; i < venue_cover.size(); i++) {	
				iv_hot = new ImageView(this);
				iv_hot.setScaleType(ImageView.ScaleType.FIT_XY);
				imgview[i] = iv_hot;
				// Each image shows the placeholder drawable until Glide finishes loading that
				// cover's URL.
				Glide.with(mContext.getApplicationContext())
				.load(venue_cover.get(i).getCoverpic()).placeholder(R.drawable.default_picture2).into(iv_hot);
			}
		VenueViewPageAdapter viewPageAdapter = new VenueViewPageAdapter(this, imgview);
		viewPager.setAdapter(viewPageAdapter);
		viewPager.setOnPageChangeListener(this);
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if(venue_cover!=null){
		// Converts the zero-based page index to the number shown: page index 2 of 3 covers gives 2
		// % 3 + 1 = 3. This assigns the parameter, so the static position field is not changed.
		position = position % venue_cover.size() + 1;
		tv_title_numerator.setText("" + position);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen, opening MyCollectionActivity first when which is 2.
		// The method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(which==2){
				Intent intent=new Intent(this,MyCollectionActivity.class);
				this.startActivity(intent);
			}
			this.finish();

		}
		return false;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Title-bar back does the same as the hardware back key in onKeyDown.
		case R.id.include_back_titlebar:
			if(which==2){
				Intent intent2=new Intent(this,MyCollectionActivity.class);
				this.startActivity(intent2);
			}
			finish();
			break;
		case R.id.rl_collection_titlebar:
			Log.e("setOnClickListener", "setOnClickListener");
			// The add and cancel requests both send product.getData().getId() with type 4, so they
			// need the product to have loaded.
			if (!if_collect) {
				addCollectionMan=new AddCollectionManager(this);
				addCollectionMan.addCollection(UrlDataUtil.addCollection_path,
						product.getData().getId(),4,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int arg0, Header[] arg1,byte[] arg2) {
								AppUtil.stopProgressDialog();
								String str = new String(arg2);
								JSONObject json;
								try {
									json = new JSONObject(str);
									// Success of the add request is judged by matching the message
									// text against two fixed strings, not by the response code.
									if (json.getString("msg").equals("您已收藏成功")||json.getString("msg").equals("收藏成功")) {
										ib_collection.setBackgroundResource(R.drawable.venuedetail_collection_pressed2);
										ToastShowUtil.showCollectToast(PlaceDetailActivity.this,"收藏成功！");
										if_collect = true;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) {
								// Only a failed add shows a network toast; a failed cancel is only
								// logged.
								Toast.makeText(PlaceDetailActivity.this, "连接失败，请检查网络", Toast.LENGTH_LONG).show();
								Log.e("TAG", "onFailure--------------------------------------------->addCollection");
							}
						});

			} else {
				cancelCollectionMan=new CancelCollectionManager(this);
				cancelCollectionMan.cancelCollectionByUnConllect(UrlDataUtil.cancelCollectionByUnConllect_path,
								product.getData().getId(), 4,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int arg0,Header[] arg1, byte[] arg2) {
										String str = new String(arg2);
										JSONObject json;
										try {
											json = new JSONObject(str);
											int code = json.getInt("code");
											// Success of the cancel request is judged by the
											// numeric code 0, unlike the add request above.
											if (code == 0) {
												ib_collection.setBackgroundResource(R.drawable.title_collection);
												ToastShowUtil.showCollectToast(PlaceDetailActivity.this,"取消收藏");
												if_collect = false;
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(int arg0,Header[] arg1, byte[] arg2, Throwable arg3) {
										Log.e("TAG", "onFailure--------------------------------------------->cancelCollectionByUnConllect");
									}
								});
			}
			break;
		case R.id.rl_share_titlebar:
			// Builds the share content from a fixed prefix and the product's share HTML. It
			// registers one WeChat handler for chats and one set to the circle feed, then shows
			// the share panel.
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
			mController.setShareContent("动a动官网"+product.getData().getVenue_product_share_html());

			String appID = "YOUR_WEIXIN_APP_ID";
			String appSecret = "YOUR_WEIXIN_APP_SECRET";
			UMWXHandler wxHandler = new UMWXHandler(getApplication(), appID,
					appSecret);
			wxHandler.addToSocialSDK();
			UMWXHandler wxCircleHandler = new UMWXHandler(getApplication(),
					appID, appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			mShareView.setVisibility(View.VISIBLE);

			break;

		default:
			break;
		}
	}
	/**
	 * Supplies the share grid's three cells from two parallel arrays, so an entry added to one
	 * array needs a matching entry in the other. getItem returns null and getItemId returns 0
	 * because the click listener uses only the position.
	 */
	class ShareAdapter extends BaseAdapter{
		private int[] imgArray = {  
	            R.drawable.bt_sina,  
	            R.drawable.bt_ring,
	            R.drawable.bt_wx
	    };  
	    
	    
	    private String[]   textArray = {  
	            "新浪微博",
	            "朋友圈",
	            "微信",
	    };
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
		public View getView(int position, View arg1, ViewGroup arg2) {
            // A new cell is inflated on every call; the recycled view passed in as arg1 is not
            // used.
            View      view = LayoutInflater.from(PlaceDetailActivity.this).inflate(R.layout.umeng_bak_platform_item_simple, null);  
            ImageView img = (ImageView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_icon);  
            TextView  text = (TextView) view.findViewById(R.id.umeng_socialize_full_alert_dialog_item_status);  
            img.setImageResource(imgArray[position]);
            text.setText(textArray[position]);
			return view;
		}
		
	}
}
