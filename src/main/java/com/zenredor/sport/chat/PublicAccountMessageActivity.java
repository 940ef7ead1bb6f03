/*
 * Lists the stored messages of one public account, identified by the gz_id extra. onCreate wires
 * the XListView and its adapter around mMessages. getPublicMessage then queries the local LiteOrm
 * database on a background thread and hands the rows to mHandler, which appends them on the main
 * thread and scrolls to the end. Tapping a row opens its detail, and the right-hand button opens
 * the account's profile.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.easeui.domain.PublicAccountMessageBean;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.easemob.util.DateUtils;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.chat.service.ChatService;
import com.zenredor.sport.widget.refresh.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public class PublicAccountMessageActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, OnActionListener, View.OnClickListener, XListView.IXListViewListener {
	@Bind(R.id.action_back)
	ImageView mBack;
	@Bind(R.id.nav_title)
	TextView mNavTitle;
	@Bind(R.id.list_sport)
	XListView mVenueListView;

	@Bind(R.id.emptyView)
	TextView mEmptyView;
	@Bind(R.id.btn_right)
	ImageView mBtnRight;

	/**
	 * Passed to the adapter in onCreate; the handlers add to it and then call
	 * notifyDataSetChanged.
	 */
	private List<PublicAccountMessageBean> mMessages = new ArrayList<>();
	private AccountMessageAdapter mVenueAdapter;
	private ChatService service;
	private String gz_id;
	private int pageId = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_message_list);
		ButterKnife.bind(this);
		mNavTitle.setText("场馆消息");
		gz_id = getIntent().getStringExtra("gz_id");
		service = new ChatService(this);
		mVenueListView.setOnItemClickListener(this);
		mBack.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
        mVenueAdapter = new AccountMessageAdapter(this, mMessages, R.layout.item_public_account);

		mVenueListView.setAdapter(mVenueAdapter);
		mVenueListView.setEmptyView(mEmptyView);
		mVenueListView.setPullRefreshEnable(true);
		mVenueListView.setXListViewListener(this);
		// Only pull-to-refresh is enabled; onLoadMore has an empty body.
		mVenueListView.setPullLoadEnable(false);
		getPublicMessage();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}



	/**
	 * Created on the main thread with the no-argument constructor, so handleMessage runs there and
	 * may touch the list views. Code 110 carries the query result, and scrolling to the last row
	 * is deferred by 500 ms.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			if (msg.what == 110) {
				List<PublicAccountMessageBean> mList = (List<PublicAccountMessageBean>) msg.obj;
				mMessages.addAll(mList);
				mVenueAdapter.notifyDataSetChanged();
				mVenueListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mVenueListView.requestFocusFromTouch();
						mVenueListView.setSelection(mMessages.size());
					}
				}, 500);
			}
		}
	};
/**
 * Does the same append as mHandler, but selects the last position at once, with no focus request
 * or delay.
 */
private Handler mMessageHandler = new Handler() {
	public void handleMessage(final Message msg) {
			if (msg.what == 110) {
				mMessages.addAll((List<PublicAccountMessageBean>) msg.obj);
				mVenueAdapter.notifyDataSetChanged();
				mVenueListView.setSelection(mMessages.size());
			}
		}
	};

	/**
	 * Runs the query off the main thread. It takes only rows whose gzId equals gz_id, oldest
	 * pm_update_at first, so the newest message ends up last, where mHandler scrolls to.
	 */
	private void getPublicMessage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<PublicAccountMessageBean> list = LiteOrmInstance.getSingleInstance().query(new QueryBuilder(PublicAccountMessageBean.class).where(WhereBuilder.create(PublicAccountMessageBean.class, "gzId=?", new String[]{gz_id})).appendOrderAscBy("pm_update_at"));

				LiteOrmInstance.getSingleInstance().query(PublicAccountMessageBean.class);

				Message message = new Message();
				message.what = 110;
				message.obj = list;
				mHandler.sendMessage(message);
			}
		}).start();


	}








	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PublicMessageDetailActivity.class);
		// Positions are offset by one from mMessages: position 1 opens index 0.
		intent.putExtra("message", mMessages.get(position - 1));
		startActivity(intent);
	}


	@Override
	public void onActionListener(Uri requestUri) {
		String url = requestUri.toString();
		// Only this exact URI string pops the fragment; any other URI is ignored.
		if (url.equals("com.zenredor.sport.back")) {
			popCurrentFragment();
		}
	}

	@Override
	protected void onStop() {
		hideSoftKeyboard();
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.action_back:
				finish();
				break;
			case R.id.btn_right:
				if (!TextUtils.isEmpty(gz_id)) {
					Intent intent = new Intent(this, PublicAccountDetailActivity.class);
					// The "gzid" key matches PARAM_GZID, which PublicAccountDetailActivity reads
					// in onCreate.
					intent.putExtra("gzid", gz_id);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Only the refresh time label is updated and no messages are reloaded; after 2000 ms
		// pull-to-refresh is switched off.
		mVenueListView.setRefreshTime(DateUtils.getTimestampString(new Date()));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mVenueListView.setPullRefreshEnable(false);

			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {

	}
}
