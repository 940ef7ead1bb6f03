/*
 * Shows the details of one order, identified by the order number passed in the intent. initView
 * requests that order using the stored user name. From the reply it fills the venue name, usage
 * notes, address, phone and QR image, and builds the code rows, whose fields depend on
 * venue_product_type, unless the order status is "待付款". Notices go into a second adapter whose
 * list is hidden at setup. The phone icon dials the venue number saved from that reply.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.BuyNoticeAdapter;
import com.zenredor.sport.adapternew.CodeListAdapter;
import com.zenredor.sport.entitynew.BuyNotice;
import com.zenredor.sport.entitynew.Code;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.OrderDetailManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.TypeSettingUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.MyListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements OnClickListener{

	private Intent intent;
	private MyListView mlv_code,mlv_buynotice;
	private TextView  tv_venue_title,tv_usenotice,tv_venue_business,tv_address,tv_code_orderdetail;
	private ImageView iv_codePic;//二维码
	private String uoi_number;
	private String userID;
	private ArrayList<Code> codeList;
	private Code code;
	private ArrayList<BuyNotice> buyNoticeList;
	private BuyNotice buyNotice;
	private CodeListAdapter mCodeListAdapter;
	private BuyNoticeAdapter mBuyNoticeAdapter;
	/**
	 * status starts as "" but is replaced from the intent in onCreate; telephone stays null until
	 * the detail reply arrives.
	 */
	private String venue_name,prompt,telephone,status="";
	private int venue_product_type;//产品种类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_myorderlist);
		
		intent = getIntent();
		uoi_number = intent.getStringExtra("uoi_number");
		// status decides, once the reply arrives, whether the code rows are built or their heading
		// is hidden.
		status=intent.getStringExtra("status");
		
		findViewById();
		initView();//加载数据
	}

	/**
	 * 加载布局控件及监听
	 */
	private void findViewById() {
		findViewById(R.id.iv_telephone_business).setOnClickListener(this);
		findViewById(R.id.include_back_titlebar).setOnClickListener(this);
		mlv_code=(MyListView) findViewById(R.id.mlv_code_orderdetail);
		mlv_buynotice=(MyListView) findViewById(R.id.lv_buynotice_orderdeatil);
		// The notices list and the rl_friendcue_orderdeatil section are hidden here, so the
		// notices adapter set later fills a list that is not visible.
		mlv_buynotice.setVisibility(View.GONE);
		tv_venue_title=(TextView) findViewById(R.id.tv_venuename_orderdetail);
		tv_usenotice=(TextView) findViewById(R.id.tv_usenotice_orderdetail);
		tv_venue_business=(TextView) findViewById(R.id.textView3);
		tv_address=(TextView) findViewById(R.id.tv_address_business);
		findViewById(R.id.rl_friendcue_orderdeatil).setVisibility(View.GONE);
		iv_codePic=(ImageView) findViewById(R.id.iv_codePic);
		tv_code_orderdetail = (TextView) findViewById(R.id.tv_code_orderdetail);
	}

	/**
	 * 加载布局内容
	 */
	private void initView() {
		userID = SportApplication.getInstance().getUserName();
	    // The lists are created just before the request, so each load starts empty.
	    codeList=new ArrayList<Code>();
	    buyNoticeList = new ArrayList<BuyNotice>();
		OrderDetailManager orderDetailMan = new OrderDetailManager(this);
		orderDetailMan.getOrderDeail(UrlDataUtil.orderDetail_path, userID, uoi_number, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String str = new String(responseBody);
				try {
					JSONObject obj = new JSONObject(str);
					// Only the exact string "0000" counts as success; any other code fills
					// nothing, and the progress dialog is not stopped on that path.
					if (obj.getString("code").equals("0000")) {
						JSONObject data = obj.getJSONObject("data");
						venue_name = data.getString("venue_name");
						tv_venue_title.setText(venue_name);
						tv_venue_business.setText(venue_name);
						prompt =TypeSettingUtil.ToDBC(data.getString("prompt"));
						tv_usenotice.setText(prompt);
						tv_address.setText(data.getString("venue_address"));
						telephone = data.getString("venue_phone");
						
						String codePic = data.getString("codePic");
						// An empty codePic skips Glide. The image loads through the application
						// context, so the request follows the application's lifecycle rather than
						// this activity's.
						if(!TextUtils.isEmpty(codePic)){
							Glide.with(OrderDetailActivity.this.mContext.getApplicationContext()).load(codePic).into(iv_codePic);
						}
						venue_product_type = data.getInt("venue_product_type");
						JSONArray list = data.getJSONArray("list");
						// When status equals "待付款", the code heading and its divider are hidden
						// and no codes are listed.
						if(!status.equals("待付款")) {
							// Type 1 rows carry place name, code, status, detail id and use time,
							// and type 2 also reads the price and uoi_third_title. Any other type
							// leaves codeList empty, but an adapter is still set with it.
							if(venue_product_type==1) {
								for (int i = 0; i < list.length(); i++) {
									code = new Code();
									code.setUod_venue_place_name(list.getJSONObject(i).getString("uod_venue_place_name"));
									code.setUod_code(list.getJSONObject(i).getString("uod_code"));
									code.setUod_order_status(list.getJSONObject(i).getString("uod_order_status"));
									code.setUser_order_detail_id(list.getJSONObject(i).getInt("user_order_detail_id"));
									code.setUod_use_time(list.getJSONObject(i).getString("uod_use_time"));
									codeList.add(code);
								}
							}else if(venue_product_type==2) {
								for (int i = 0; i < list.length(); i++) {
									code = new Code();
									code.setUod_product_price(list.getJSONObject(i).getDouble("uod_product_price"));
									code.setUod_venue_place_name(list.getJSONObject(i).getString("uod_venue_place_name"));
									code.setUod_code(list.getJSONObject(i).getString("uod_code"));
									code.setUod_order_status(list.getJSONObject(i).getString("uod_order_status"));
									code.setUser_order_detail_id(list.getJSONObject(i).getInt("user_order_detail_id"));
									code.setUod_use_time(list.getJSONObject(i).getString("uod_use_time"));
									code.setUoi_third_title(list.getJSONObject(i).getString("uoi_third_title"));
									codeList.add(code);
								}
							}
							mCodeListAdapter = new CodeListAdapter(OrderDetailActivity.this, codeList,venue_product_type);
							mlv_code.setAdapter(mCodeListAdapter);
						}else{
							tv_code_orderdetail.setVisibility(View.GONE);
							findViewById(R.id.line2).setVisibility(View.GONE);
						}
					 	
					 	
					 	// A missing notices array throws JSONException, caught below, which skips
					 	// the notices and stopProgressDialog.
					 	JSONArray notices = data.getJSONArray("notices");
					 	for(int j=0;j<notices.length();j++){
					 		buyNotice = new BuyNotice();
					 		buyNotice.setTitle(notices.getJSONObject(j).getString("name"));
					 		buyNotice.setContent(notices.getJSONObject(j).getString("description"));
					 		buyNoticeList.add(buyNotice);
					 	}
					 
					 	mBuyNoticeAdapter = new BuyNoticeAdapter(OrderDetailActivity.this, buyNoticeList);
					 	mlv_buynotice.setAdapter(mBuyNoticeAdapter);
					 	AppUtil.stopProgressDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				Log.e("TAG", "onFailure--------------------------------------------->OrderDetailActivity");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.include_back_titlebar:
			finish();
			break;

		case R.id.iv_telephone_business:
	   		Intent intent = new Intent();    
		    // ACTION_DIAL opens the dialer with the number filled in but places no call, so no
		    // call permission is needed.
		    intent.setAction(Intent.ACTION_DIAL);    
		    Uri uri = Uri.parse("tel:" + telephone);    
		    intent.setData(uri);    
		    startActivity(intent);
			break;
			
		default:
			break;
		}
		
	}
	
}
