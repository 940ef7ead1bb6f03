/*
 * Fills ly_list with TestItem views inside a pull-to-refresh container. onBindData links the
 * scroll widget to slide and adds the first batch. A header pull clears the list and adds a fresh
 * batch after one second. A footer pull appends another batch after one second.
 */
package com.zenredor.sport.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.item.TestItem;
import com.zenredor.sport.widget.PullToRefreshView;
import com.zenredor.sport.widget.ScrollVerWidget;

public class ListFragment extends BindFragment {
	@XML(id = R.id.list_ly)
	private LinearLayout ly_list;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.pull_v)
	private PullToRefreshView v_pull;
	@XML(id = R.id.scroll_v)
	private ScrollVerWidget v_scroll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setContentView(inflater, R.layout.fragment_list, container);
	}

	@Override
	public void onBindData() {
		// The scroll widget must get slide before items are added.
		v_scroll.setSlideWidget(slide);
		addImg();
	}

	@Override
	public void onBindListener() {
		v_pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Removing the views first makes a header refresh replace the items
						// instead of appending to them.
						ly_list.removeAllViews();
						addImg();
						// Each refresh runnable ends by calling the matching complete method,
						// which clears that pull state.
						v_pull.onHeaderRefreshComplete();
					}
				}, 1000);
			}
		});
		v_pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						addImg();
						v_pull.onFooterRefreshComplete();
					}
				}, 1000);
			}
		});
		ly_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void addImg() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH, SystemParams.SCREEN_WIDTH);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.topMargin = 20;
		// Adds ten items per call; their click handler only writes a log line.
		for (int i = 0; i <10; i++) {			
			TestItem img = new TestItem(getActivity());
			ly_list.addView(img.v);
			img.v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("", "1111111111111111111111111");
				}
			});
		}
	}
}
