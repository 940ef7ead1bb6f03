/*
 * Shows the team's messages, loaded from the local database newest first, and acts as the listener
 * for every row action in TeamMessageAdapter. The activity and the adapter hold the same list
 * object, so each server reply updates that list and then calls notifyDataSetChanged. A long-press
 * on a row deletes the message on the server and then locally. A keyword tap opens a member's
 * profile or, after checking the team's state, the team's detail page. The agree and refuse
 * buttons answer a join request, and a long-press on an announcement offers copy or report. Every
 * reply is parsed the same way: code "0000" means success, and any other code shows the reply's
 * "msg" as a toast.
 */
package com.zenredor.sport.coach.team;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.ToastUtil;
import com.zenredor.sport.chat.UserProfileActivity;
import com.zenredor.sport.coach.team.bean.TeamDetail;
import com.zenredor.sport.coach.team.bean.TeamMessage;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.DialogLongClickText;
import com.zenredor.sport.util.DialogLongClickTextDelete;
import com.zenredor.sport.util.DialogUtil;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息页面
 */
public class TeamMessageActivity extends BaseActivity implements View.OnClickListener, TeamMessageAdapter.OnKeywordClickListener{
	
	private ListView lv_message;
	private List<TeamMessage> messageInfoList ;
	private TeamMessageAdapter mTeamMessageAdapter;
	private TeamListManager mTeamListManager ;
	private DialogLongClickText mDialog;
	
	private DialogLongClickTextDelete mDialogLongClickTextDelete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		// Created before any listener is set, because every server call below goes through this
		// manager.
		mTeamListManager  = new TeamListManager(mContext);
		findViewById();
		initView();
	}


	private void findViewById() {
		findViewById(R.id.action_back).setOnClickListener(this);
		lv_message = (ListView) findViewById(R.id.lv_message);
		/**长按删除*/
		lv_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position, used directly as the index into messageInfoList when
				// the delete is confirmed.
				dialogLongClickTextDelete(arg2);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}


	/**删除*/
	private void dialogLongClickTextDelete(final int arg2) {
		// The position is captured when the dialog opens. The message at that position is taken
		// when the user confirms, and the reply acts on that message rather than on the index.
		mDialogLongClickTextDelete = DialogLongClickTextDelete.getInstance(mContext);
		mDialogLongClickTextDelete.setOnTextDeleteLongClickListener(new DialogLongClickTextDelete.OnTextDeleteLongClickListener() {
			@Override
			public void onTextDeleteLongClickListener() {
				// The message is read when the user confirms, and the same object is used again
				// after the reply comes back.
				final TeamMessage message = messageInfoList.get(arg2);
				// Only the message id is sent. Local state changes only after the reply carries
				// code "0000".
				mTeamListManager.delReportMsgById(UrlDataUtil.delReportMsgById_path, message.getMessageId(), new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// The body is decoded with the platform default charset before JSON
						// parsing.
						String str = new String(responseBody);
						Logger.e("onSuccess", str);
						try {
							JSONObject json = new JSONObject(str);
							if (json.getString("code").equals("0000")) {
								// The database row is deleted before the list entry, both using the
								// message taken when the user confirmed.
								LiteOrmInstance.getSingleInstance().delete(message);
								messageInfoList.remove(message);
								mTeamMessageAdapter.notifyDataSetChanged();;
							}else {
								ToastUtil.show(mContext, json.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						
					}
				});
			}
		});
		mDialogLongClickTextDelete.showDialog();
	}


	private void initView() {
		//从数据库中取消息
		messageInfoList = LiteOrmInstance.getSingleInstance().query(new QueryBuilder(TeamMessage.class)
				.appendOrderDescBy("ctime"));
		Logger.e("消息页面", "-----------------------"+messageInfoList.size());
		
		// The adapter keeps this same list reference, so removals and edits made here show up
		// after notifyDataSetChanged.
		mTeamMessageAdapter = new TeamMessageAdapter(mContext, messageInfoList);
		mTeamMessageAdapter.setOnKeywordClickListener(this);
		lv_message.setAdapter(mTeamMessageAdapter);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	public void onKeywordClickListener(int type, final String keywordId) {
		Logger.e("onKeywordClickListener", "type："+type+"keywordId："+keywordId);
		// The type comes from the tapped keyword span: 1 carries a member id, 2 carries a team id,
		// and other types are ignored.
		switch (type) {
		case 1:
			Intent intentUserProfile = new Intent(mContext, UserProfileActivity.class);
			intentUserProfile.putExtra("fid", keywordId);
			startActivity(intentUserProfile);
			break;
		case 2:
			// The team's basic info is fetched before navigating, so a dissolved or banned team
			// shows a toast instead of opening its detail page.
			mTeamListManager.teamBasicInfo(UrlDataUtil.teamBasicInfo_path, keywordId, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					String str = new String(responseBody);
					Logger.e("onSuccess", str);
					try {
						JSONObject json = new JSONObject(str);
						if (json.getString("code").equals("0000")) {
							JSONObject data = json.getJSONObject("data");
							TeamDetail teamDetail = JSON.parseObject(data.toString(), TeamDetail.class);
							
							String state = teamDetail.getState();
							// State "0" opens the detail page, "1" means dissolved and "2" means
							// banned. Any other state does nothing.
							if (state.equals("0")) {
								Intent intent = new Intent(mContext, TeamDetailActivity.class);
								intent.putExtra("teamId", keywordId);
								startActivity(intent);
							}else if (state.equals("1")) {
								ToastUtil.show(mContext, "队伍已解散");
							}else if (state.equals("2")) {
								ToastUtil.show(mContext, "队伍被封号");
							}
							
						}else {
							ToastUtil.show(mContext, json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					
				}
			});
			break;

		default:
			break;
		}
	};
	
	/**
	 * 单击
	 * type=1 同意
	 * type=-1 拒绝
	 */
	@Override
	public void onButtonClickListener(String teamId,String memberId, final int type, String messageId, final int position) {
		mTeamListManager.joinTeam(UrlDataUtil.joinTeam_path, teamId, memberId, type, messageId, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str = new String(responseBody);
				Logger.e("onSuccess", str);
				try {
					JSONObject json = new JSONObject(str);
					if (json.getString("code").equals("0000")) {
						// Stays empty if type is neither 1 nor -1, but the message is still marked
						// as answered below.
						String result = "";
						if (type == 1) {
							result = "已同意";
						}else if (type == -1) {
							result = "已拒绝";
						}
						// position is the row index captured when the row was bound. For example,
						// refusing at position 2 sets that message's result to "已拒绝" and its state
						// to 3.
						messageInfoList.get(position).setResult(result);
						// State 3 tells the adapter to hide the agree and refuse buttons and show
						// the result text instead.
						messageInfoList.get(position).setState(3);
						mTeamMessageAdapter.notifyDataSetChanged();
						/**更新数据库*/
						LiteOrmInstance.getSingleInstance().update(messageInfoList.get(position));
					}else {
						ToastUtil.show(mContext, json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
	}
	
	/**
	 * 长按监听
	 */
	@Override
	public void OnLongClickListener(final String teamId,final String messageId, final SpannableStringBuilder builder) {
		// The adapter passes the message's thirdId as teamId and its primaryKeyId as messageId.
		Logger.e("OnLongClickListener", "teamId："+teamId+"messageId："+messageId);
		// A fresh listener is set on each long press, so the dialog acts on the message that was
		// pressed last.
		mDialog = DialogLongClickText.getInstance(mContext);
		mDialog.setOnTextLongClickListener(new DialogLongClickText.OnTextLongClickListener() {
			@Override
			public void onTextLongClickListener(String content) {
				// The dialog reports the chosen option label. Only "复制" (copy) and "举报" (report)
				// are handled.
				if (content.equals("复制")) {
					ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the text exactly as displayed, with the title prefix included. trim
					// drops the leading spaces when the title is empty.
					cmb.setText(builder.toString().trim());
					DialogUtil.showToast(mContext, "复制成功");
				}else if (content.equals("举报")) {
					// Reports the notice to the server. Success shows a toast and changes no local
					// data.
					mTeamListManager.reportTeamNotice(UrlDataUtil.reportTeamNotice_path, teamId, messageId, new AsyncHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							String str = new String(responseBody);
							Logger.e("onSuccess", str);
							try {
								JSONObject json = new JSONObject(str);
								if (json.getString("code").equals("0000")) {
									ToastUtil.show(mContext, "举报成功");
								}else {
									ToastUtil.show(mContext, json.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							
						}
					});
				}
			}
		});
		mDialog.showDialog();
	}
}
