/*
 * Builds the venue list query. getAllVenues fills the inherited params with sport, sort, paging
 * and search fields, plus the location from the static Constant fields and the province from
 * SportApplication. It then logs the request and sends it by GET. The class also keeps its own
 * context and a city list read through ShareUtils.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;
import android.util.Log;

import com.zenredor.sport.SportApplication;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.FKEYUtil;
import com.zenredor.sport.util.ShareUtils;

/**
 * 场馆列表请求  
 * 
 */
public class VenueListManager extends BaseManager {
	/**
	 * Holds the last city list read by obtainCachedCityList, which overwrites it on every call.
	 */
	private CityList citys;
	/**
	 * A private copy of the context, set in the constructor; inside this class it hides the
	 * inherited field, and obtainCachedCityList reads it.
	 */
	private Context mContext; 
	public VenueListManager(Context mContext) {
		super(mContext);
		this.mContext=mContext;

	}
	
	/**
	 * 请求场馆列表，附带当前经纬度和城市id
	 * @param uri 接口地址
	 * @param sport_item_id 体育项目ID
	 * @param order_index 排序方式
	 * @param user_id 用户会员编号
	 * @param order_value 排序方向
	 * @param currentPage 当前页
	 * @param search_text 关键字
	 * @param signstatus 收藏筛选
	 * @param asyncHttpResponseHandler 返回体
	 */
	
	public void getAllVenues(String uri,int sport_item_id ,int order_index,String user_id,String order_value,
			int currentPage,String search_text,String signstatus,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			// The FKEY comes from sport_item_id, and each int is sent as decimal text. user_id
			// goes in through put, while the other fields use add.
			params.add("FKEY", FKEYUtil.obtainFKEY(sport_item_id));
			params.add("sport_item_id", ""+sport_item_id);
			params.add("order_index", ""+order_index);
			params.add("order_value", order_value);
			params.put("user_id", user_id); 
			// The location is read from the static Constant fields when the call is made and
			// turned into text, so it is whatever was last stored there.
			params.add("longitude", Constant.longitude+"");
			params.add("latitude", Constant.latitude+"");
			params.add("search_text", search_text);
			params.add("areaid",SportApplication.getInstance().getProvince());
			params.add("currentPage", "" + currentPage);
			// Each page asks for 10 entries, and currentPage picks which page.
			params.add("showCount", "10");
			params.add("signstatus", signstatus);
			
			// Logs the uri followed by the text form of params under the tag requestSearch.
			Log.d("requestSearch", uri+params);
			client.get(uri, params, asyncHttpResponseHandler);
		}
	}
	
	/**
	 * 取得缓存的城市列表，没有时取天津的列表
	 * @return
	 */
	private CityList obtainCachedCityList(){		
		// Reads the "city" entry first and, if ShareUtils returns null, falls back to the
		// "tianjin" entry; the result is still null if neither is stored.
		citys=ShareUtils.getBean(mContext, "city", "city", CityList.class);
		if (citys==null) {			
			citys=ShareUtils.getBean(mContext, "tianjin", "tianjin", CityList.class);
		}	
		return citys;
	}
	
	

}
