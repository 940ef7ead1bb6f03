/*
 * Shows a channel's news as a paged list under a header carousel of items currently broadcasting;
 * both are loaded from the server when the activity is created. The list pages through
 * newsInfoList, a single list shared with the adapter: each successful non-empty page is added and
 * the adapter notified, a page shorter than twenty rows ends pull-to-load, and a failed load-more
 * steps currentPage back. The broadcast response fills a ViewPager with Glide-loaded images and a
 * row of dots, and page changes update the title and the selected dot. Tapping a list row opens
 * DetailWebViewActivity with that item's URL, title and cover image.
 */
package com.zenredor.sport.fragmentnew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.adapter.NewsInformationAdapter;
import com.zenredor.sport.adapternew.ViewPageAdapter;
import com.zenredor.sport.bean.NewsInfolBean;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.NewsInformationManager;
import com.zenredor.sport.newsinformation.DetailWebViewActivity;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.widget.refresh.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class NewsInformationFragment extends BaseFragment implements XListView.IXListViewListener,
		ViewPager.OnPageChangeListener {
	private View news_fragment;
	private XListView lv_news;

	/**
	 * 1-based page; set to 1 in onActivityCreated, raised by onLoadMore and lowered after a
	 * load-more failure.
	 */
	private int currentPage;
	/**
	 * True only when the last page returned at least twenty items.
	 */
	private boolean hasNext;
	/**
	 * Starts false. The first non-empty page only sets it to true, and onLoadMore clears it before
	 * each request. A response that arrives while it is true stops the refresh indicator and
	 * replaces newsInfoList instead of appending to it.
	 */
	private boolean isRefreshing;

	private NewsInformationAdapter mNewsInformationAdapter;

	private List<NewsInfolBean> newsInfoIndexList;
	private String channel_id = "";
	/**
	 * Backing list handed to the adapter; it is changed in place so notifyDataSetChanged picks up
	 * the changes.
	 */
	private List<NewsInfolBean> newsInfoList = new ArrayList<NewsInfolBean>();
	/**
	 * Broadcast items; pager page i and dot i both map to index i here.
	 */
	private List<NewsInfolBean> newsBroadcastList;

	private ImageView iv_hot;

	private NewsInformationManager mNewsInformationManager;

	private ViewPager viewPager_news;
	private TextView tv_title;

	private LinearLayout ll_dot;
	private ImageView[] imgview = null;
	private ArrayList<ImageView> tipsList;

	public NewsInformationFragment() {
		hasNext = false;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mNewsInformationManager = new NewsInformationManager(getActivity());
		news_fragment = inflater.inflate(R.layout.fragment_newsinformation,
				null);
		View viewHeader = inflater.inflate(
				R.layout.view_newsinformation_header, null);
		Bundle bundle = this.getArguments();// 获取Bundle
		// Missing arguments leave channel_id empty, and the requests are still made with it.
		this.channel_id = bundle != null ? bundle.getString("channel_id") : "";

		findViewById(viewHeader);
		setOnClickListener();
		setXListView();
		// The header is added here, before onActivityCreated sets the adapter, which older
		// ListView versions require.
		lv_news.addHeaderView(viewHeader);
		return news_fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mNewsInformationAdapter = new NewsInformationAdapter(getActivity(),
				newsInfoList, R.layout.item_newsinformation);
		lv_news.setAdapter(mNewsInformationAdapter);

		currentPage = 1;
		// 获取文章列表
		initView(channel_id, currentPage + "");
		// 获取正在播放的新闻内容
		initViewBroadcast(channel_id);
	}

	// 获取文章列表
	private void initView(String channel_id, String currentPage) {
		mNewsInformationManager.getNewsList(UrlDataUtil.getNewsList_path,
				channel_id, currentPage, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The indicator is stopped before parsing, so it ends even when the JSON
						// is malformed.
						if (isRefreshing) {
							lv_news.stopRefresh();
						} else
							lv_news.stopLoadMore();
						try {
							String str = new String(responseBody);
							JSONObject jsonObj = new JSONObject(str);
							JSONArray dataJsonArr = jsonObj.getJSONObject(
									"data").getJSONArray("newsInfo");

							newsInfoIndexList = JSON.parseArray(
									dataJsonArr.toString(), NewsInfolBean.class);
							// Twenty is the page size the paging rule relies on: a page of 20 rows
							// keeps load-more on, and a page of 19 turns it off.
							if (newsInfoIndexList.size() < 20) {
								hasNext = false;
								lv_news.setPullLoadEnable(false);
							} else {
								hasNext = true;
								lv_news.setPullLoadEnable(true);
							}

							// An empty page leaves the list unchanged. Trace: the first load, with
							// isRefreshing false, appends page 1 and sets the flag; onLoadMore
							// clears it, so page 2 is appended and the flag is set again.
							if (newsInfoIndexList.size() > 0) {
								if (isRefreshing)
									newsInfoList.clear();
								else
									isRefreshing = true;
								newsInfoList.addAll(newsInfoIndexList);
								mNewsInformationAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (isRefreshing) {
							lv_news.stopRefresh();
						} else {
							lv_news.stopLoadMore();
							// Stepping back after a failed load-more makes the next onLoadMore
							// request the same page again; page 1 is never decremented.
							if (NewsInformationFragment.this.currentPage > 1)
								NewsInformationFragment.this.currentPage--;
						}
					}

				});

	}

	// 获取正在播放的新闻
	private void initViewBroadcast(String channel_id) {
		mNewsInformationManager.getNewsListIsBroadcasting(
				UrlDataUtil.getNewsListIsBroadcasting_path, channel_id,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String str = new String(responseBody);
							JSONObject jsonObj = new JSONObject(str);
							JSONArray dataJsonArr = jsonObj.getJSONObject(
									"data").getJSONArray("newsInfo");
							newsBroadcastList = JSON.parseArray(
									dataJsonArr.toString(), NewsInfolBean.class);
							initViewPager(newsBroadcastList);
							// Dots are built for any list size except one, so a single broadcast
							// item shows no dots.
							if (newsBroadcastList.size()!=1) {
								initViewPagerDot(newsBroadcastList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// responseBody is null on a network failure; nothing is shown then.
						if (responseBody != null) {
							String str = new String(responseBody);
							ToastUtil.show(getActivity(), str);
						}
					}

				});
	}

	// ViewPager管理热点图
	public void initViewPager(List<NewsInfolBean> newsInfoList) {
		// The imgview array and the list share indexes, so the adapter can pair image i with item
		// i.
		if (newsInfoList != null) {
			imgview = new ImageView[newsInfoList.size()];
			for (int i = 0; i < newsInfoList.size(); i++) {
				iv_hot = new ImageView(getActivity());
				iv_hot.setScaleType(ImageView.ScaleType.FIT_XY);
				imgview[i] = iv_hot;
				// Glide loads each minimum-size image asynchronously into its view and shows the
				// placeholder until the image arrives.
				Glide.with(getActivity())
						.load(newsInfoList.get(i)
								.getNews_id_width_height_min())
						.placeholder(R.drawable.default_picture2).into(iv_hot);
			}
			ViewPageAdapter viewPageAdapter = new ViewPageAdapter(
					getActivity(), imgview, newsInfoList);
			viewPager_news.setAdapter(viewPageAdapter);
			viewPager_news.setOnPageChangeListener(this);
			// The title starts at the first item; an empty list leaves tv_title unchanged.
			if (newsInfoList != null && newsInfoList.size() != 0) {
				tv_title.setText(newsInfoList.get(0).getN_title());
			}
		}
	}

	// ViewPager管理滑动圆点
	private void initViewPagerDot(List<NewsInfolBean> newsInfoList) {
		// 将点点加入到ViewGroup中
		if (newsInfoList != null) {
			tipsList = new ArrayList<ImageView>();
			for (int i = 0; i < newsInfoList.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new ViewGroup.LayoutParams(55, 15));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				tipsList.add(imageView);
				// Only the first dot starts selected, matching the pager's initial page 0.
				if (i == 0) {
					tipsList.get(i).setBackgroundResource(R.drawable.dot_select);
				} else {
					tipsList.get(i).setBackgroundResource(R.drawable.dot_unselect);
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				params.leftMargin = 5;
				params.rightMargin = 5;
				// Dots are appended to ll_dot without clearing it first, so each call adds a full
				// set.
				ll_dot.addView(imageView, params);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		tv_title.setText(newsBroadcastList.get(position).getN_title());
		// Every dot is reset first and then the dot at the new position is marked, so exactly one
		// dot is selected.
		for (int i = 0; i < tipsList.size(); i++) {
			tipsList.get(i).setBackgroundResource(R.drawable.dot_unselect);
		}
		tipsList.get(position).setBackgroundResource(R.drawable.dot_select);

	}

	// 设置XListView的属性
	private void setXListView() {
		lv_news.setPullLoadEnable(true);
		// With pull-to-refresh off, only load-more gestures reach this listener.
		lv_news.setPullRefreshEnable(false);
		lv_news.setXListViewListener(this);
	}

	private void findViewById(View viewHeader) {
		lv_news = (XListView) news_fragment
				.findViewById(R.id.lv_newsinformation);
		viewPager_news = (ViewPager) viewHeader
				.findViewById(R.id.viewpager_newsinformation);
		ll_dot = (LinearLayout) viewHeader
				.findViewById(R.id.ll_dot);
		tv_title = (TextView) viewHeader
				.findViewById(R.id.tv_title);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Without hasNext, the footer is stopped and no request is sent.
		if (hasNext) {
			isRefreshing = false;
			currentPage++;
			initView(channel_id, currentPage + "");
		} else {
			lv_news.stopLoadMore();
		}
	}

	private void setOnClickListener() {
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header rows report a negative id through the header-wrapping adapter and are
				// ignored; every other id is used directly as an index into newsInfoList.
				if (id < 0)
					return;
				Intent intent = new Intent(getActivity(),
						DetailWebViewActivity.class);
				intent.putExtra("news_url",
						newsInfoList.get((int) id).getNews_url());
				intent.putExtra("title",
						newsInfoList.get((int) id).getN_title());
				intent.putExtra("coverPic",
						newsInfoList.get((int) id)
								.getNews_id_width_height_min());
				startActivity(intent);
			}
		});
	}

	// 通过反射清空子FragmentManager的引用
	public void onDetach() {
		super.onDetach();
		try {
			// Looks up the private support Fragment field by name; a missing or inaccessible field
			// is rethrown from onDetach as an unchecked exception.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	
}
