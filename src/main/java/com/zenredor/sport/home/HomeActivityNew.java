package com.zenredor.sport.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.account.SportInterestFragment;
import com.zenredor.sport.chat.db.InviteMessgeDao;

/**
 * 聊天首页：消息（会话列表）、附近的人、发现（按地区和运动找人）、动态（附近的人和运动圈入口）四个标签页。
 * 从发现页打开的页面放在上层的 container 里，返回时弹出。
 */
public class HomeActivityNew extends BaseActivity implements OnActionListener, View.OnClickListener,
		SportInterestFragment.OnInterestSaveListener {

	/** 正在显示的首页，没有时为 null */
	public static HomeActivityNew mInstance;
	public HomeFragment mHomeFragment;
	public NearByFragmentNew mNearByFragment;
	public FindNewFragment mFindFragment;
	public FindFragment mDynamicFragment;
	private Fragment[] fragments;
	private View[] tabs;
	private int currentTabIndex = -1;
	private TextView unreadLabel;
	private TextView unreadDynamicLabel;
	private View tabsPage;

	/**
	 * 新消息、联系人、群、会话有变化时刷新会话列表和未读数
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUnreadLabel();
			if ("action_dynamic_change".equals(intent.getAction())) {
				if (mDynamicFragment.getView() != null) {
					mDynamicFragment.updateUnReadLabel();
				}
				return;
			}
			if (mHomeFragment != null) {
				mHomeFragment.refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_new);
		mInstance = this;
		unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
		unreadDynamicLabel = (TextView) findViewById(R.id.unread_dynamic_number);
		tabsPage = findViewById(R.id.home_tabs_page);
		tabs = new View[] { findViewById(R.id.btn_conversation), findViewById(R.id.btn_nearby),
				findViewById(R.id.btn_interest), findViewById(R.id.btn_dynamic) };
		for (View tab : tabs) {
			tab.setOnClickListener(this);
		}
		mHomeFragment = HomeFragment.newInstance();
		mNearByFragment = NearByFragmentNew.getInstance();
		mFindFragment = new FindNewFragment();
		mDynamicFragment = FindFragment.newInstance();
		fragments = new Fragment[] { mHomeFragment, mNearByFragment, mFindFragment, mDynamicFragment };
		showTab(0);
		// 上层有页面时把标签页藏起来
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				tabsPage.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.INVISIBLE
						: View.VISIBLE);
			}
		});

		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(3);
		registerReceiver(refreshReceiver, filter);
		IntentFilter changes = new IntentFilter();
		changes.addAction(HuanXinHelper.ACTION_CONTACT_CHANGED);
		changes.addAction(HuanXinHelper.ACTION_GROUP_CHANGED);
		changes.addAction(HuanXinHelper.ACTION_CONVERSATION_CHANGED);
		changes.addAction("action_dynamic_change");
		registerReceiver(refreshReceiver, changes);
	}

	private void showTab(int index) {
		if (index == currentTabIndex) {
			return;
		}
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		if (currentTabIndex >= 0) {
			trx.hide(fragments[currentTabIndex]);
			tabs[currentTabIndex].setSelected(false);
		}
		if (!fragments[index].isAdded()) {
			trx.add(R.id.home_container, fragments[index]);
		}
		trx.show(fragments[index]).commitAllowingStateLoss();
		tabs[index].setSelected(true);
		currentTabIndex = index;
		if (index == 0) {
			mHomeFragment.refresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_conversation:
			showTab(0);
			break;
		case R.id.btn_nearby:
			showTab(1);
			break;
		case R.id.btn_interest:
			showTab(2);
			break;
		case R.id.btn_dynamic:
			showTab(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 消息标签上的未读数：未读聊天消息加未读的好友邀请；动态标签上的是未读的评论和赞
	 */
	public void updateUnreadLabel() {
		long dynamicCount = HuanXinHelper.getInstance().getUnreadDynamicCountTotal();
		unreadDynamicLabel.setText(String.valueOf(dynamicCount));
		unreadDynamicLabel.setVisibility(dynamicCount > 0 ? View.VISIBLE : View.INVISIBLE);
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		if (HuanXinHelper.getInstance().getCurrentUsernName() != null) {
			count += new InviteMessgeDao(this).getUnreadMessagesCount();
		}
		if (count > 0) {
			unreadLabel.setText(count > 99 ? "99+" : String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUnreadLabel();
	}

	@Override
	public void onActionListener(Uri uri) {
		if (uri.toString().equals("com.zenredor.sport.back")) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				popCurrentFragment();
			} else {
				finish();
			}
		}
	}

	/**
	 * 发现页里选好的运动项目
	 */
	@Override
	public void OnInterestSaveListener(String interest, String interestId) {
		popCurrentFragment();
		mFindFragment.onSaveInterest(interest, interestId);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}
}
