/*
 * Shows one public account's profile and its customer-service staff, and lets the user follow or
 * unfollow it. onCreate binds views, reads the gzid extra and asks PublicAccountService for the
 * account. That callback stores detail and venueId, requests the venue's staff and fills the
 * header through initData. The staff list drives a grid that shows at most eight entries until the
 * arrow expands it, and each staff member is saved into the local contact store. Following or
 * unfollowing updates the application-wide followed-account map through mPublicAccounts.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.PublicAccountBean;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapter.VenueCustomServiceAdapter;
import com.zenredor.sport.bean.PublicAccountDetail;
import com.zenredor.sport.bean.VenueCustomServiceBean;
import com.zenredor.sport.chat.db.UserDao;
import com.zenredor.sport.chat.service.PublicAccountService;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;

import java.util.List;
import java.util.Map;

/**
 * 场地资讯介绍
 * 
 */
public class PublicAccountDetailActivity extends BaseActivity implements View.OnClickListener {
	private PublicAccountBean mAccountBean;
	protected PublicAccountDetail detail;
	@Bind(R.id.iv_back)
	ImageView mBack;
	@Bind(R.id.tv_nickname)
	TextView mUserName;
	@Bind(R.id.tv_dongdonghao_value)
	TextView mDongDongAccount;
	@Bind(R.id.tv_discribe_value)
	TextView mVenueDesc;
	@Bind(R.id.btn_attention)
	TextView mBtnAttention;
	@Bind(R.id.rl_report)
	RelativeLayout mLayoutReport;

	@Bind(R.id.gv_service)
	GridView gv_service;
	@Bind(R.id.iv_service)
	ImageView iv_service;

	/**
	 * Not bound by ButterKnife: findViewById() looks it up by R.id.iv_head, and initData loads the
	 * account photo into it.
	 */
	ImageView mUserHead;

	private boolean isAccount;
	private Map<String, String> mPublicAccounts;
	protected List<VenueCustomServiceBean> venueCustomServiceList;
	private VenueCustomServiceAdapter venueCustomServiceAdapter;
	/**
	 * Number of grid cells the adapter shows: 8 while collapsed, or the full list size when
	 * expanded or when the list has 8 or fewer items.
	 */
	private int count;
	private String venueId;
	private static final int PARAM_CONCERN = 1;

	private static final int PARAM_UN_CONCERN = 2;
	/**
	 * Blocks a second follow request while one is pending; it is cleared before the request and
	 * set back in the success callback once the followed-account map changes.
	 */
	private boolean isfinished = true;
	private String gzId;
	private int type;
	private static final String PARAM_GZID = "gzid";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_venuedata);
		ButterKnife.bind(this);
		// Must run after ButterKnife.bind, because it attaches listeners to mBack, mLayoutReport
		// and other bound fields, which are null before binding.
		findViewById();
		mBtnAttention.setOnClickListener(this);

		gzId = getIntent().getStringExtra(PARAM_GZID);
		// Keeps the reference to the application's map, so removals through mPublicAccounts and
		// puts through SportApplication later act on the same map.
		mPublicAccounts = SportApplication.getInstance().mConcerenedPublicAccount;
		// Starts the asynchronous chain: account detail first, then the venue's service staff,
		// since the staff request needs venueId from the detail.
		getVenueDetail();
		this.iv_service.setImageResource(R.drawable.icon_arrow_normal);

	}

	/**
	 * Loads the venue's service staff and fills the grid. For example, 12 staff give count 8 with
	 * the arrow shown, while 5 staff give count 5 with the arrow gone.
	 */
	private void findVenueCustomServiceInfos(String venueId) {
		PublicAccountService.getInstance(mContext).findVenueCustomServiceInfos(ddhid, venueId, new OnRequestSuccessListener() {

			@Override
			public void onRequestSuccess(Object obj) {
				venueCustomServiceList = (List<VenueCustomServiceBean>) obj;
				Logger.e("venueCustomServiceList", "onRequestSuccess: " + venueCustomServiceList.size());
				if (venueCustomServiceList.size() > 8) {
					iv_service.setVisibility(View.VISIBLE);
					count = 8;
				} else {
					iv_service.setVisibility(View.GONE);
					count = venueCustomServiceList.size();
				}
				venueCustomServiceAdapter = new VenueCustomServiceAdapter(venueCustomServiceList, mContext, count);
				gv_service.setAdapter(venueCustomServiceAdapter);
				UserDao userDao = new UserDao(PublicAccountDetailActivity.this);
				Map<String, EaseUser> mUsers = userDao.getContactList();
				// Each staff member is merged into the local contacts. An existing entry with the
				// same user ID is updated, otherwise a new EaseUser is created; either way it is
				// marked with type "2" and this account's gzId before being saved.
				for (int i = 0; i < venueCustomServiceList.size(); i++) {
					VenueCustomServiceBean bean = venueCustomServiceList.get(i);
					EaseUser user;
					if (mUsers.containsKey(bean.getUserId())) {
						user = mUsers.get(bean.getUserId());
					} else {
						user = new EaseUser(bean.getUserId());
					}
					user.setPhotoUrl(bean.getPhotoUrl());
					user.setNick_name(bean.getNick_name());
					user.setNick(bean.getNick_name());
					user.setAvatar(bean.getPhotoUrl());
					user.setHx_user_type("2");
					user.setMobile(bean.getMobile());
					user.setGzid(gzId);
					userDao.saveContact(user);

				}
				HuanXinHelper.getInstance().updateDBContactList();

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getVenueDetail() {
		PublicAccountService.getInstance(mContext).getPublicAccountInfo(ddhid, gzId, new OnRequestSuccessListener() {

			@Override
			public void onRequestSuccess(Object obj) {
				// detail is also what the follow button reads; until this callback runs, a click
				// on the button sends nothing.
				detail = (PublicAccountDetail) obj;
				venueId = detail.getVenueId();
				findVenueCustomServiceInfos(venueId);
				initData(detail);
			}
		});
	}

	/**
	 * The follow button shows the cancel text when the account is already followed, and is hidden
	 * entirely when getIsdongadong() returns "T".
	 */
	protected void initData(PublicAccountDetail detail) {

		Glide.with(mContext.getApplicationContext()).load(detail.getPhotoUrl()).into(mUserHead);

		if (detail.isIsconcern()) {
			mBtnAttention.setText(getString(R.string.btn_attention_cancel));
		} else {
			mBtnAttention.setText(getString(R.string.btn_attention));
		}
		if (detail.getIsdongadong().equals("T")) {
			mBtnAttention.setVisibility(View.GONE);
		} else {
			mBtnAttention.setVisibility(View.VISIBLE);
		}

		mDongDongAccount.setText(detail.getDdw());
		mVenueDesc.setText(detail.getNote());
		mUserName.setText(detail.getNickname());
	}

	protected void findViewById() {

		mUserHead = (ImageView) findViewById(R.id.iv_head);

		mBack.setOnClickListener(this);
		mBtnAttention.setOnClickListener(this);
		mBtnAttention.setOnClickListener(this);
		mUserHead.setOnClickListener(this);
		mLayoutReport.setOnClickListener(this);
		this.iv_service.setOnClickListener(this);
		gv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions index venueCustomServiceList directly, since the adapter is built
				// from that list. A tap opens a single chat with the staff member and, when
				// getIsFriend() is "2", also calls insertBVenueFriend.
				Intent intentConnect = new Intent(mContext, ChatActivity.class);
				intentConnect.putExtra("userId", venueCustomServiceList.get(position).getUserId());
				intentConnect.putExtra("isFriend", venueCustomServiceList.get(position).getUserId());
				intentConnect.putExtra("chatType", ChatFragment.CHATTYPE_SINGLE);
				startActivity(intentConnect);
				if (venueCustomServiceList.get(position).getIsFriend().equals("2")) {
					insertBVenueFriend(venueId, venueCustomServiceList.get(position).getUserId());
				}
			}
		});
	}

	/**
	 * The success callback is empty, so nothing on screen changes afterwards.
	 */
	private void insertBVenueFriend(String venueId, String friendId) {
		PublicAccountService.getInstance(mContext).insertBVenueFriend(ddhid, venueId, friendId, new OnRequestSuccessListener() {

			@Override
			public void onRequestSuccess(Object obj) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Toggles between collapsed and expanded. With 12 staff, count 8 becomes 12 and the
			// pressed arrow shows; tapping again returns to 8 and the normal arrow.
			case R.id.iv_service:
				if (count == venueCustomServiceList.size()) {
					count = 8;
					iv_service.setImageResource(R.drawable.icon_arrow_normal);

				} else {
					count = venueCustomServiceList.size();
					iv_service.setImageResource(R.drawable.icon_arrow_pressed);

				}
				venueCustomServiceAdapter.notifyDataSetChanged(count);
				break;
			case R.id.iv_back:
				finish();
				break;

			case R.id.btn_attention:
				if (isfinished) {
					// PARAM_CONCERN follows and PARAM_UN_CONCERN unfollows, chosen from the current
					// state of detail.
					type = PARAM_CONCERN;
					if (detail != null) {
						isfinished = false;
						if (detail.isIsconcern()) {
							type = PARAM_UN_CONCERN;
						} else {
							type = PARAM_CONCERN;
						}
						PublicAccountService.getInstance(mContext).getPublicAccountConcern(ddhid, gzId, type, new OnRequestSuccessListener() {

							@Override
							public void onRequestSuccess(Object obj) {

								// Flags public accounts as changed on the helper before the local
								// map, tag and button text are updated.
								HuanXinHelper.getInstance().isPublicChanged = true;
								if (type == PARAM_CONCERN) {
									if (!mPublicAccounts.containsKey(gzId)) {
										SportApplication.getInstance().mConcerenedPublicAccount.put(gzId, gzId);
										SportApplication.getInstance().setTag(mContext, ddhid);
										isfinished = true;
										detail.setIsconcern(true);
									}
									mBtnAttention.setText(getString(R.string.btn_attention_cancel));
									DialogUtil.showToast(mContext, R.string.hint_attention_success);
								} else {
									if (mPublicAccounts.containsKey(gzId)) {
										mPublicAccounts.remove(gzId);
										SportApplication.getInstance().setTag(mContext, ddhid);
										isfinished = true;
										detail.setIsconcern(false);
									}
									mBtnAttention.setText(getString(R.string.btn_attention));
									DialogUtil.showToast(mContext, R.string.hint_attention_cancel);
								}

							}
						});
					}
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
