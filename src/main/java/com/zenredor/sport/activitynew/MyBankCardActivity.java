/*
 * Shows the signed-in user's bound bank cards in a list and lets a long press unbind one. onCreate
 * looks up the views, wires the listeners, then asks the payment manager for the card list. The
 * success callback fills bankCardList and attaches an adapter built on that same list. A confirmed
 * long press sends an unbind request for the card at that position. On code 0 the card is removed
 * from the shared list and the adapter is refreshed. When the list becomes empty, or the load
 * reports code 3, the list view is hidden and the rl_unbind layout is shown.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.adapternew.MyBankCardAdapter;
import com.zenredor.sport.entitynew.MyBankCard;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.ReapalPayManager;
import com.zenredor.sport.util.AppUtil;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardActivity extends Activity {

	/**
	 * Replaced with a new builder on every long press, so no dialog state carries over between
	 * presses.
	 */
	private android.app.AlertDialog.Builder builder;
	private ReapalPayManager ReapalPayMan;
	private ListView lv_mybankcard;
	private MyBankCardAdapter myBankCardAdapter;
	private List<MyBankCard> bankCardList;
	/**
	 * Scratch slot shared by the load loop and the unbind confirm handler, so each callback must
	 * copy it before relying on it later.
	 */
	private MyBankCard myBankCard;
	private JSONObject bind_card;
	private ImageButton titlebar_back;
	private RelativeLayout rl_unbind;
	private String userID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView; calling this after content
		// is set throws at runtime.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybankcard);
		ReapalPayMan = new ReapalPayManager(this);
		bankCardList = new ArrayList<MyBankCard>();
		// Read once here and sent with both the card list request and every unbind request.
		userID = SportApplication.getInstance().getUserName();
		// 1,findViewById(初始化组件)
		findViewById();
		// 2,设置监听器
		setOnClickListener();
		// 3、initView(初始化界面数据)
		initView();
	}

	/**
	 * Must run before setOnClickListener, which attaches listeners to these fields.
	 */
	private void findViewById() {
		lv_mybankcard = (ListView) findViewById(R.id.lv_mybankcard);
		titlebar_back = (ImageButton) findViewById(R.id.include_back_titlebar);
		rl_unbind = (RelativeLayout) findViewById(R.id.rl_unbind_mybankcard);
	}

	private void setOnClickListener() {

		lv_mybankcard.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

				builder = new AlertDialog.Builder(MyBankCardActivity.this);
				// 设置对话框标题
				builder.setTitle("确认解绑该银行卡吗");
				// 设置取消按钮
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

				// 设置确定按钮
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The position indexes bankCardList directly, which matches the rows
						// because the adapter was built from this same list.
						myBankCard = bankCardList.get(position);
						// Captured locally because the myBankCard field can be overwritten before
						// the reply arrives. remove(card) removes by object rather than by index,
						// so a shift in rows meanwhile does not drop a different card.
						final MyBankCard card = myBankCard;
						// cancelBindCard
						ReapalPayMan.cancelBindCard(UrlDataUtil.cancelBindCard_path, userID, myBankCard.getCard_top(),
								myBankCard.getCard_last(), myBankCard.getBank_card_type(), myBankCard.getBind_id(),
								myBankCard.getBank_name(), new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
										String json = new String(responseBody);
										// A body of exactly "{}" is ignored silently, with no
										// toast and no list change.
										if (!json.equals("{}")) {
											try {
												JSONObject obj = new JSONObject(json);
												int code = obj.getInt("code");
												if (code == 0) {
													bankCardList.remove(card);
													myBankCardAdapter.notifyDataSetChanged(bankCardList);
													// Removing the last card switches to the same
													// empty-state layout that code 3 shows on load.
													if (bankCardList.size() == 0) {
														rl_unbind.setVisibility(View.VISIBLE);
														lv_mybankcard.setVisibility(View.GONE);
													}
												} else {
													String msg = obj.getString("msg");
													Toast.makeText(MyBankCardActivity.this, msg, Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onFailure(int statusCode, Header[] headers,
											byte[] responseBody, Throwable error) {
										Log.e("TAG", "onFailure--------------------------------------------->cancelBindCard");
									}
								});
					}
				});
				// Returning true consumes the long press, so no ordinary item click follows it.
				builder.create().show();
				return true;
			}
		});

		titlebar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyBankCardActivity.this.finish();
			}
		});
	}

	/**
	 * Cards are appended to bankCardList, which starts empty because this runs once from onCreate.
	 */
	private void initView() {
		// getMyCardInfos
		ReapalPayMan.getMyCardInfos(UrlDataUtil.myCardInfos_path, userID, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				if (!json.equals("{}")) {
					try {
						JSONObject obj = new JSONObject(json);
						int code = obj.getInt("code");

						if (code == 0) {
							// Each entry must carry all seven string keys. A missing key throws
							// JSONException, which abandons the whole list before the adapter is
							// attached.
							JSONObject data = obj.getJSONObject("data");
							JSONArray bind_card_list = data.getJSONArray("bind_card_list");

							for (int i = 0; i < bind_card_list.length(); i++) {
								myBankCard = new MyBankCard();
								bind_card = bind_card_list.getJSONObject(i);

								myBankCard.setBind_id(bind_card.getString("bind_id"));
								myBankCard.setCard_top(bind_card.getString("card_top"));
								myBankCard.setCard_last(bind_card.getString("card_last"));
								myBankCard.setPhone(bind_card.getString("phone"));
								myBankCard.setBank_card_type(bind_card.getString("bank_card_type"));
								myBankCard.setBank_name(bind_card.getString("bank_name"));
								myBankCard.setCard_info(bind_card.getString("card_info"));

								bankCardList.add(myBankCard);
							}
							// The adapter keeps this list instance, and the unbind callback later
							// mutates and re-passes it.
							myBankCardAdapter = new MyBankCardAdapter(MyBankCardActivity.this, bankCardList);
							lv_mybankcard.setAdapter(myBankCardAdapter);
						} else if (code == 3) {
							rl_unbind.setVisibility(View.VISIBLE);
							lv_mybankcard.setVisibility(View.GONE);
						} else {
							String msg = obj.getString("msg");
							Toast.makeText(MyBankCardActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.e("TAG", "onFailure--------------------------------------------->getMyCardInfos");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtil.stopProgressDialog();
	}
}
