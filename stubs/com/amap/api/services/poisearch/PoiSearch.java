/*
 * Stand-in for PoiSearch of the AMap search SDK 6.9.2 (served on Maven Central, but its POI server
 * can't be had): a search is answered inside this process, through the SDK's listener on the main
 * thread, with code AMapException.CODE_AMAP_SUCCESS and, with no place data here, an empty page. The
 * SDK's own PoiResult and PoiItem are used.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final PoiResult result = PoiResult.createPagedResult(query, bound, new ArrayList<String>(),
				new ArrayList<SuggestionCity>(), query.pageSize, 0, new ArrayList<PoiItem>());
		handler.post(() -> listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS));
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	/** 查询条件：关键字、类别、城市、页 */
	public static class Query {
		private final String queryString;
		private final String category;
		private final String city;
		private int pageNum;
		private int pageSize = 20;

		public Query(String queryString, String category, String city) {
			this.queryString = queryString;
			this.category = category;
			this.city = city;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
	}

	/** 以一点为圆心的搜索范围（米） */
	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		/**
		 * isDistanceSort is dropped, whereas the AMap SDK uses it to order the found places by
		 * distance from the center; the pages here are always empty, so nothing is ordered.
		 */
		public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
			this.center = center;
			this.radius = radius;
		}
	}
}
