/*
 * Shows the current user's signed-up activities in a pull-to-refresh list that loads one page at a
 * time from the server. initData builds a JSON body from the paging fields and the user name and
 * posts it through the sign-up manager. Its callback appends rows to, or replaces rows in,
 * mSignedList, which the adapter reads by reference. onRefresh and onLoadMore set isRefreshing and
 * pageIndex before calling initData, and the callback reads isRefreshing to choose which XListView
 * animation to stop and whether to clear the list.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.SignedAdapter;
import com.zenredor.sport.entitynew.SignedBean;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ActivitySingUpManager;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.view.XListView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.InputStreamEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SignedActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	/**
	 * The callback and onLoadMore use the literal 10 as the page size, so changing this value
	 * means changing those too.
	 */
	private Object pageSize=10;
	
	/**
	 * Page number starting at 1; onRefresh resets it to 1 and onLoadMore recomputes it from the
	 * number of rows already loaded.
	 */
	private Object pageIndex=1;
	
	private TextView mEmptyView;
	private XListView mListView;

	/**
	 * The adapter holds this same list, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<SignedBean> mSignedList=new ArrayList<SignedBean>();
	private SignedAdapter   mSignedAdapter;
	/**
	 * True only when the last non-empty page came back full (10 rows or more); onLoadMore uses it
	 * to decide whether to request another page.
	 */
	private boolean hasNext =false ;
	/**
	 * Starts false, so the first response stops the load-more footer and appends; a non-empty
	 * first response then sets it true, so later refreshes replace the list.
	 */
	private boolean isRefreshing;// 是否在刷新
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signed_list);
		initView();
		
		
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		mEmptyView =(TextView) findViewById(R.id.emptyView);
		mListView =(XListView) findViewById(R.id.list_signed);
		mListView.setXListViewListener(this);
		mSignedAdapter =new SignedAdapter(this,mSignedList);
		// Load-more stays off until a response reports a full page.
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(mSignedAdapter);
		mListView.setEmptyView(mEmptyView);
		initData();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(SignedActivity.this,SignUpDetailActivity.class);
				// The id supplied by the list is cast to an index into mSignedList to find the
				// tapped row's detail URL.
				intent.putExtra("detailurl", mSignedList.get((int)id).getDetailurl());
				startActivity(intent);
			}
    	});
	}

	private void initData() {
		String url =UrlDataUtil.activitySingUp_path;
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("actionType", "my_signup_list");
		map.put("pageSize", pageSize);
		map.put("pageIndex", pageIndex);
		// userId carries the user name stored in the application object.
		map.put("userId", SportApplication.getInstance().getUserName());
		JSONObject jsonObj=new JSONObject(map);
		String paramValue=jsonObj.toString();
		byte[] jsonByte;
		try {
			// The body is sent as UTF-8 bytes with an explicit length; if the charset lookup
			// threw, the catch below would print the trace and no request would be sent.
			jsonByte = paramValue.getBytes("UTF-8");
			InputStream is = new ByteArrayInputStream(jsonByte);
			InputStreamEntity httpEntity = new InputStreamEntity(is, jsonByte.length);
			ActivitySingUpManager manager =new ActivitySingUpManager(this);
			      manager.getSignedList(url, httpEntity, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Stops the animation that matches how this request was started.
					if(isRefreshing){
						mListView.stopRefresh();
					}else{
						mListView.stopLoadMore();
					}
					// Decoded with the platform default charset.
					String result=new String(responseBody);
					Log.d("signedList", result);
					try {
						JSONObject obj=new JSONObject(result);
						// Only code 0 is handled; any other code, or a data value of "{}", leaves
						// the list unchanged.
						if(obj.getInt("code")==0){
							if(!obj.getString("data").equals("{}")){
								String datas =obj.getString("data");
								// The list field inside data is parsed into SignedBean objects
								// with fastjson.
								List<SignedBean> signedList =JSON.parseArray(new JSONObject(datas).getString("list"),SignedBean.class);
								Logger.e("getSignedList", "size："+signedList.size());
								// A page shorter than 10 is taken as the last one: 7 rows turn
								// load-more off, while exactly 10 turn it on.
								if(signedList.size()<10){
									hasNext=false;
									mListView.setPullLoadEnable(false);
								}else{
									hasNext=true;
									mListView.setPullLoadEnable(true);
								}
								// An empty page changes nothing, so a refresh that returns zero
								// rows keeps the old rows on screen.
								if(signedList.size()>0){
									// A refresh replaces the list and a load-more appends; the
									// first load also switches isRefreshing on.
									if(isRefreshing){
										mSignedList.clear();
									}else{
										isRefreshing=true;
									}
									mSignedList.addAll(signedList);
									mSignedAdapter.notifyDataSetChanged();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Log.d("tag", responseBody != null ? new String(responseBody) : String.valueOf(error));
					if(isRefreshing){
						mListView.stopRefresh();
					}else{
						// Set so the next response is handled as a refresh unless onLoadMore
						// clears it again.
						isRefreshing = true;
						mListView.stopLoadMore();
					}
				}
			});
	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
        default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		isRefreshing=true;
		pageIndex=1;
		initData();
	}

	@Override
	public void onLoadMore() {
		if(hasNext){
			isRefreshing=false;
			// The next page is derived from the rows held: 20 rows give 20/10+1 = 3, and 25 rows
			// also give 3 because of integer division.
			pageIndex=mSignedList.size()/10+1;
			initData();
		}else{
			// Nothing more to fetch, so the footer stops at once.
			mListView.stopLoadMore();
		}
	}

}
