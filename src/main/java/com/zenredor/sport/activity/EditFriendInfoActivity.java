/*
 * Android screen for managing one friend, whose id arrives in the FRIEND_ID extra and is reread
 * from the launching intent at each use. It opens the remark and group editors, and after
 * confirmation in a shared dialog it blacklists, reports or deletes the friend. Delete, blacklist
 * and report run in two phases: the contact is first removed from the Easemob chat SDK, the local
 * UserDao and the app's contact list, and then the server is told. A "del" flag in a per-user,
 * per-friend SharedPreferences file records that the first phase finished, so a retry after a
 * server failure skips it. A BROAD broadcast with BROAD_TYPE FINISH closes this screen and passes
 * the close on to the remark and group screens.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.db.UserDao;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFriendInfoActivity extends BaseActivity {

	/**
	 * The receiver reads BROAD_TYPE with a default of 0, so a BROAD intent with no BROAD_TYPE
	 * extra also counts as FINISH.
	 */
	public static final int FINISH = 0;
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.EditFriendInfoActivity";

	/**
	 * The same key carries the id on to EditRemarkActivity and EditFriendGroupActivity.
	 */
	public static final String FRIEND_ID = "FRIEND_ID";

	@XML(id = R.id.back_im)
	private ImageView im_back;

	@XML(id = R.id.remak_ly)
	private RelativeLayout ly_remark;

	@XML(id = R.id.group_ly)
	private RelativeLayout ly_group;

	@XML(id = R.id.black_ly)
	private RelativeLayout ly_black;
	
	@XML(id = R.id.report_ly)
	private RelativeLayout ly_report;
	
	
	@XML(id = R.id.del_bt)
	private Button bt_del;


	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	
	
	/**
	 * Both dialogs are built and attached to ly_main in onBindData, and d_wait is hidden on every
	 * failure path.
	 */
	private WaitDialog d_wait;
	private NomalDialog d_nomal;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState, R.layout.activity_edit_friend_info);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This undoes the registerReceiver call made in onBindData.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);

		d_nomal = new com.zenredor.sport.dialog.NomalDialog(this);
		d_nomal.addTo(ly_main);
		IntentFilter intentFilter1 = new IntentFilter(BROAD);
		registerReceiver(receiver1, intentFilter1);
	}

	@Override
	public void onBindListener() {

		im_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);

			}
		});

		ly_remark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context(),
						EditRemarkActivity.class);
				intent.putExtra(FRIEND_ID, getIntent().getStringExtra(FRIEND_ID));
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
			}
		});

		ly_group.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context(),
						EditFriendGroupActivity.class);
				intent.putExtra(FRIEND_ID, getIntent().getStringExtra(FRIEND_ID));
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);

			}
		});

		ly_black.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The blacklist, report and delete rows share the single d_nomal dialog, and each
				// click replaces the OK listener before showing it, so OK runs the action of the
				// row that opened the dialog last.
				d_nomal.setTitle("温馨提示");
				d_nomal.setContent("列入黑名单后，对方将无法获取您的信息");
				d_nomal.setOkBtClick(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Type 1 takes the two-phase path in dealFriend and then
						// dealFriendServer(1).
						dealFriend(1);
					}

				});
				d_nomal.show();

			}
		});

		
		ly_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				d_nomal.setTitle("确定举报该用户");
				d_nomal.setContent("动a动坚决维护健康的网络环境，反对色情、暴力和欺诈信息。");
				d_nomal.setOkBtClick(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Type 2 takes the same two-phase path as the blacklist row.
						dealFriend(2);
					}

				});

				d_nomal.show();
			}
		});

		bt_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				d_nomal.setTitle("温馨提示");
				d_nomal.setContent("删除伙伴并清空与其聊天记录？");
				d_nomal.setOkBtClick(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						delFriend();
					}
				});
				d_nomal.show();

			}
		});

	}

	/**
	 * The preferences file is named "<ddhid>_<friendId>". A false "del" flag, which is also the
	 * default when the file is new, means the chat-side removal has not happened yet, so the chain
	 * starts at delFriendHx(0). A true flag means only the server step is still owed.
	 */
	private void delFriend() {

		SharedPreferences share = getSharedPreferences(SportApplication.user
				.getString("ddhid")
				+ "_"
				+ getIntent().getStringExtra(FRIEND_ID), Context.MODE_PRIVATE);
		boolean isdel = share.getBoolean("del", false);

		if (!isdel) {
			delFriendHx(0);

		} else {
			delFriendServer();

		}

	}

	/**
	 * Runs the SDK, database and contact-list removals on a new thread, then switches back to the
	 * UI thread to set the flag and start the server step. Type 0 leads to delFriendServer, and
	 * any other type leads to dealFriendServer(type).
	 */
	public void delFriendHx(final int type)

	{
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().deleteContact(
							getIntent().getStringExtra(FRIEND_ID));
					UserDao dao = new UserDao(context());
					dao.deleteContact(getIntent()
							.getStringExtra(FRIEND_ID));
					SportApplication.getInstance().getContactList()
							.remove(getIntent().getStringExtra(FRIEND_ID));

					runOnUiThread(new Runnable() {
						public void run() {

							Log.e("", "删除环信好友！~~~~成功");

							SharedPreferences share = getSharedPreferences(
									SportApplication.user.getString("ddhid")
											+ "_"
											+ getIntent().getStringExtra(
													FRIEND_ID), Context.MODE_PRIVATE);

							// The flag is set before the server call, so if that call fails the
							// next attempt goes straight to the server.
							share.edit().putBoolean("del", true).commit();
							if (type != 0)
								dealFriendServer(type);
							else
								delFriendServer();
						}
					});
				} catch (final Exception e) {

					// An exception from any of the three removals lands here without setting the
					// flag, so a retry repeats the whole chat-side removal.
					Log.e("", "删除环信好友！~~~~失败");
					runOnUiThread(new Runnable() {
						public void run() {
							d_wait.hide();
							Toast.makeText(context(),
									"删除失败: " + e.getMessage(),
									Toast.LENGTH_SHORT).show();

						}
					});
				}
			}
		}).start();

	}

	/**
	 * 将好友从服务器删除
	 */
	private void delFriendServer() {
		service.delFriend(SportApplication.user.getString("ddhid"),
				getIntent().getStringExtra(FRIEND_ID), new OnWebCallback() {

					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCallback(JSONObject obj)
							throws JSONException {

						Log.e("将好友在服务器删除", obj.toString());
						// Both "0000" and "0005" count as success, and any other code shows the
						// server's "msg" text.
						if (obj.getString("code").equals("0000")
								|| obj.getString("code").equals("0005")) {
							SharedPreferences share = getSharedPreferences(
									SportApplication.user.getString("ddhid")
											+ "_"
											+ getIntent().getStringExtra(
													FRIEND_ID), Context.MODE_PRIVATE);
							// Clearing the flag means a later action on this friend starts again
							// from the chat-side removal.
							share.edit().putBoolean("del", false).commit();
							
							// Raises the static PersonInfoActivity.flash flag and reloads the
							// friend list before closing.
							PersonInfoActivity.flash = true;
							Tools.loadFriends(context());
							finish();
							overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
						} else {
							d_wait.hide();
							Toast.makeText(context(), obj.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	
	private void dealFriendServer(final int type) {
		service.dealfriend(SportApplication.user.getString("ddhid"), getIntent()
				.getStringExtra(FRIEND_ID), type,
				
				
				new OnWebCallback() {

					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onCallback(JSONObject obj)
							throws JSONException {
						if (obj.getString("code").equals("0000")
								|| obj.getString("code").equals("0005")) {
							
							PersonInfoActivity.flash = true;
							
							// Types 1 and 2 clear the flag, reload friends and close the screen.
							// Any other type only sends FLASH_LIST to BlackListActivity and leaves
							// this screen open.
							if (type == 1 || type == 2) {
								
								SharedPreferences share = getSharedPreferences(
										SportApplication.user.getString("ddhid")
												+ "_"
												+ getIntent().getStringExtra(
														FRIEND_ID), Context.MODE_PRIVATE);

								share.edit().putBoolean("del", false).commit();
								Tools.loadFriends(context());
								finish();
								overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
							} else {
								Intent broad = new Intent(BlackListActivity.BROAD);
								broad.putExtra("BROAD_TYPE", BlackListActivity.FLASH_LIST);
								sendBroadcast(broad);
							}
							
						} else {
							d_wait.hide();
							Toast.makeText(context(), obj.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}

					}

				});

	}

	/**
	 * Type 3 goes straight to the server with no chat-side removal and no flag check. Other types
	 * follow the two-phase path, for example a first blacklist: flag false, then delFriendHx(1)
	 * sets it true, dealFriendServer(1) succeeds and clears it, and the screen finishes.
	 */
	private void dealFriend(int type) {

		if (type == 3) {
			dealFriendServer(3);
		} else {
			SharedPreferences share = getSharedPreferences(SportApplication.user
					.getString("ddhid")
					+ "_"
					+ getIntent().getStringExtra(FRIEND_ID), Context.MODE_PRIVATE);
			boolean isdel = share.getBoolean("del", false);

			if (!isdel) {
				delFriendHx(type);

			} else {

				dealFriendServer(type);
			}

		}

	}

	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			switch (arg1.getIntExtra("BROAD_TYPE", 0)) {
			case FINISH:
				finish();
				// Forwards FINISH to the remark and group screens so they close along with this
				// one.
				Intent broad = new Intent(EditRemarkActivity.BROAD);
				broad.putExtra("BROAD_TYPE", EditRemarkActivity.FINISH);
				sendBroadcast(broad);
				Intent broad1 = new Intent(EditFriendGroupActivity.BROAD);
				broad1.putExtra("BROAD_TYPE", EditFriendGroupActivity.FINISH);
				sendBroadcast(broad1);
				break;

			}

		}
	};

}
