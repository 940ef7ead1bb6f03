/*
 * Runs one friend search when its views are built, chosen by the searchtype argument. Results
 * appear in a NearByAdapter list, with an empty-state view when nothing came back. The request
 * listener refills mResults in place, from either a list of beans or a JSON string, and
 * showResults then refreshes the list. Tapping a row opens UserProfileActivity for that person's
 * id.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.FriendBean;
import com.zenredor.sport.chat.adatpter.NearByAdapter;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.framework.BaseFragment;
import com.zenredor.sport.framework.OnRequestListenerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 找人的结果：searchtype 2 按手机号或动动号（searchtelphone），3 按地区和运动项目
 * （areaIds、areaLevel、interestIds）；点一个人看他的资料
 */
public class SearchFriendListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	public static final int SEARCH_BY_TELPHONE = 2;

	/**
	 * Shared with the adapter, so it is cleared and refilled rather than replaced.
	 */
	private final List<FriendBean> mResults = new ArrayList<FriendBean>();
	private NearByAdapter mAdapter;
	private View mEmptyView;
	private ChatService mService;

	@Override
	protected View inflaterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_search_friend_list, null);
	}

	@Override
	protected void findViewById(View view) {
		ImageView back = (ImageView) view.findViewById(R.id.action_back);
		back.setImageResource(R.drawable.icon_back_black);
		back.setOnClickListener(this);
		mEmptyView = view.findViewById(R.id.tv_search_empty);
		ListView listView = (ListView) view.findViewById(R.id.lv_search_result);
		mAdapter = new NearByAdapter(getActivity(), mResults, R.layout.item_nearby);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		mService = new ChatService(getActivity());
		search();
	}

	private void search() {
		OnRequestListenerImpl listener = new OnRequestListenerImpl() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestSuccess(Object obj) {
				mResults.clear();
				// Handles three result shapes. A List is used as given, a JSON string starting
				// with "[" is parsed as an array, and any other non-null value is parsed as one
				// object, so "{...}" yields one row. A null result leaves the list empty.
				if (obj instanceof List) {
					mResults.addAll((List<FriendBean>) obj);
				} else if (obj != null) {
					// 按号码查到的是一个人或一组人
					String data = obj.toString().trim();
					if (data.startsWith("[")) {
						mResults.addAll(JSON.parseArray(data, FriendBean.class));
					} else {
						mResults.add(JSON.parseObject(data, FriendBean.class));
					}
				}
				showResults();
			}

			@Override
			public void onRequestFailed() {
				// On failure the empty view is shown instead of stale results.
				mResults.clear();
				showResults();
			}
		};
		if (getArguments().getInt("searchtype") == SEARCH_BY_TELPHONE) {
			mService.searchFriend(BaseActivity.ddhid, getArguments().getString("searchtelphone"), listener);
		} else {
			// areaLevel defaults to 1 when the argument is absent.
			mService.searchFriendByInterest(BaseActivity.ddhid, getArguments().getInt("areaLevel", 1),
					getArguments().getString("areaIds"), getArguments().getString("interestIds"), 1, listener);
		}
	}

	private void showResults() {
		// Skips the refresh when the views have not been built yet.
		if (mAdapter == null) {
			return;
		}
		mAdapter.notifyDataSetChanged();
		mEmptyView.setVisibility(mResults.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), UserProfileActivity.class);
		intent.putExtra(UserProfileActivity.PARAM_FID, mResults.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_back) {
			mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
		}
	}
}
