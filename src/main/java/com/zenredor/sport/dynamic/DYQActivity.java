/*
 * Shows a paged feed of posts in an XListView, with a header row holding the user's nickname and
 * photo. When the device is online the pages come from DynamicService; when it is offline they
 * come from a LiteOrm cache, which each non-empty response rewrites with the whole list. Refresh,
 * load-more and the "innerReceiver--onRefresh" broadcast all lead to initData, and indexId is the
 * page cursor. Adapter callbacks handle likes, deletes and comments. A comment target is stored in
 * static fields when the input field opens, and those fields are read when the text is sent.
 */
package com.zenredor.sport.dynamic;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.DynamicAdapter;
import com.zenredor.sport.chat.bean.DynamicCommentBean;
import com.zenredor.sport.chat.bean.DynamicDZBean;
import com.zenredor.sport.chat.bean.DynamicItemBean;
import com.zenredor.sport.framework.OnRequestSuccessListener;
import com.zenredor.sport.util.DialogDeleteComment;
import com.zenredor.sport.util.DialogPublishDynamic;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.NetUtil;
import com.zenredor.sport.util.Res;
import com.zenredor.sport.util.Util;
import com.zenredor.sport.widget.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DYQActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DynamicAdapter.OnDynamicListener,
		CommentItemView.OnCommentViewItemClickListener, XListView.IXListViewListener {

	/**
	 * Creates the shared instance with new on the first call and returns that same object
	 * afterwards; no other code in this class assigns mInstance.
	 */
	public static DYQActivity getInstance() {
		if (mInstance == null) {
			mInstance = new DYQActivity();
		}
		return mInstance;
	}

	// 返回按钮
	@Bind(R.id.rl_action_back)
	RelativeLayout mBack;
	@Bind(R.id.list_dynamic)
	XListView mDynamicListView;// 动态列表
	// 完成按钮
	@Bind(R.id.tv_done)
	TextView tv_done;
	@Bind(R.id.tv_backcontent)
	TextView tv_backcontent;

	/**
	 * Hands a user id to an outside listener; both onDynamicHeader and OnNameClick call it.
	 */
	public interface PassDdhId {
		void passDdhId(String ddh_id);
	}

	private PassDdhId mPassDdhId;
	private DynamicAdapter mDynamicAdapter;// 动态列表Adapter
	private View view;// 主界面
	private static DYQActivity mInstance;
	/**
	 * Static, so rows stay in memory after the screen closes. initView empties this list before it
	 * is filled again.
	 */
	private static List<DynamicItemBean> dynamicList = new ArrayList<DynamicItemBean>();
	/**
	 * Page length sent with each request; initData ends the feed when a page has fewer than 10
	 * items, which matches this value.
	 */
	private int pageSize = 10;
	/**
	 * An empty string asks for the first page; onLoadMore sets it to the dyqId of the last item of
	 * the previous page.
	 */
	private String indexId = "";
	private String interestType = "";
	/**
	 * Chooses which spinner initData stops, and whether a non-empty page replaces the list or is
	 * appended to it.
	 */
	private boolean isRefreshing;
	private static String dyqId;// 动态的id
	/**
	 * Comment being replied to; empty means a top-level comment. It is cleared after each send.
	 */
	private static String replyId;
	private String common_ddh_id;
	private String replay_userId;
	/**
	 * Set from the size of the latest page; onLoadMore only requests more while it is true.
	 */
	private boolean hasNext = false;
	@Bind(R.id.include_inputfield)
	RelativeLayout include_inputfield;
	private EditText et_input;
	private DynamicService dynamicService;
	private DialogDeleteComment mDialogDeleteComment;
	/**
	 * Holds only the latest page; onLoadMore reads its last element for the next cursor.
	 */
	private List<DynamicItemBean> dynamicIndexList;
	private ImageView iv_head;
	private RelativeLayout rl_message;
	private TextView tv_nickname;
	private DialogPublishDynamic mDialog;
	private static final int TAKE_PICTURE = 1;
	/**
	 * Adapter index of the post that the next comment sent by saveDyqCommon is added to.
	 */
	private static int position;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be created before initView, because initView may call initData right away.
		dynamicService = new DynamicService(mContext);
		initView();
	}

	private void initView() {
		Res.init(mContext);
		view = getLayoutInflater().inflate(R.layout.fragment_dyq_dynamic, null);
		setContentView(view);
		// Fills mBack, mDynamicListView, tv_done, tv_backcontent and include_inputfield;
		// findViewById reads them, so binding must come first.
		ButterKnife.bind(this, view);
		findViewById(view);
		View viewHeader = getLayoutInflater().inflate(
				R.layout.view_dynamic_header, null);
		rl_message = (RelativeLayout) viewHeader.findViewById(R.id.layout_message);
		rl_message.setOnClickListener(this);
		iv_head = (ImageView) viewHeader.findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		tv_nickname = (TextView) viewHeader.findViewById(R.id.tv_nickname);
		// The header is added before setAdapter is called further down; ListView on older Android
		// accepts headers only in that order.
		mDynamicListView.addHeaderView(viewHeader);

		et_input = (EditText) view.findViewById(R.id.et_input);
		et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Trimmed, so input made only of spaces counts as empty.
				String input = et_input.getText().toString().trim();
				if (TextUtils.isEmpty(input)) {
					Toast.makeText(mContext, "评论内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					include_inputfield.setVisibility(View.GONE);
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							include_inputfield.getWindowToken(), 0);
					// Uses the post and reply ids stored when the field was opened; replyId is
					// then cleared so that the next comment is not sent as a reply.
					saveDyqCommon(dyqId, replyId, input);
					replyId = "";
					Toast.makeText(mContext, String.valueOf(actionId),
							Toast.LENGTH_SHORT).show();
				}
				// Returns true for every action, empty input included, so the editor action is
				// always consumed.
				return true;
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap elsewhere hides the field with INVISIBLE, which is different from the GONE
				// used after sending.
				if (include_inputfield.getVisibility() == View.VISIBLE) {
					include_inputfield.setVisibility(View.INVISIBLE);
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		// The adapter wraps the static list object itself; later clear, addAll and remove calls
		// change that same list, followed by notifyDataSetChanged.
		mDynamicAdapter = new DynamicAdapter(mContext, dynamicList,
				R.layout.view_dynamic_item);
		mDynamicListView.setAdapter(mDynamicAdapter);
		// Drops rows kept from an earlier screen; when online, the list stays empty until the
		// first response arrives.
		dynamicList.clear();
		//判断是否有网络  有网络从服务端获取数据，无网络，从本地数据库获取
		if(NetUtil.hasNetwork(mContext)){
			initData(indexId);
		}else{
			// No request is made here, so hasNext stays false and a load-more gesture only stops
			// its spinner.
			dynamicList.addAll(LiteOrmInstance.getSingleInstance().query(DynamicItemBean.class));
			Logger.e("onActivityCreated", dynamicList.size() + "");
			mDynamicAdapter.notifyDataSetChanged();
		}

	}

	private void saveDyqCommon(String dyqId, String replyId, String content) {
		dynamicService.saveDyqCommon(dyqId, ddhid, replyId, content,
				new OnRequestSuccessListener() {
					@Override
					public void onRequestSuccess(Object obj) {
						// The response body is parsed as the new comment and appended to the post
						// at the static position.
						DynamicCommentBean dynamicCommentBean = JSON.parseObject(obj.toString(), DynamicCommentBean.class);
						dynamicList.get(position).getCommon_bodys().add(dynamicCommentBean);
						mDynamicAdapter.notifyDataSetChanged();
						}
				});
	}


	/**
	 * Fills the title bar and wires listeners; it depends on the fields bound just before it.
	 */
	protected void findViewById(View view) {
		tv_backcontent.setVisibility(View.VISIBLE);
		tv_backcontent.setText("发现");
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("动友圈");
		tv_done.setVisibility(View.VISIBLE);
		tv_done.setText("发布");
		tv_done.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mDynamicListView.setOnItemClickListener(this);
		setXListView();
		// Registers the refresh receiver on mContext. onDestroy unregisters it.
		registerBroadcastReceiver();
	}

	private void setXListView() {
		// 设置可刷新
		mDynamicListView.setPullLoadEnable(true);
		// Both pull directions start enabled; initData turns load-more off once a page comes back
		// short.
		mDynamicListView.setPullRefreshEnable(true);
		// 设置监听器
		mDynamicListView.setXListViewListener(this);

	}

	/**
	 * 获取动态主界面列表信息；
	 */
	private void initData(String indexId) {
		dynamicService.getDynamicList(ddhid, pageSize, indexId, interestType,
				new OnRequestSuccessListener() {
					@Override
					public void onRequestSuccess(Object obj) {
						// The spinner is stopped before parsing, so it also stops when the JSON
						// cannot be read.
						if (isRefreshing) {
							mDynamicListView.stopRefresh();
						} else {
							mDynamicListView.stopLoadMore();
						}
						try {
							JSONObject json = new JSONObject(obj.toString());
						 	JSONArray array = json.getJSONArray("dyqbody_list");
							JSONObject userInfo = json.getJSONObject("userInfo");

							dynamicIndexList = JSON.parseArray(array.toString(),DynamicItemBean.class);
							// Listeners are attached only here, so rows loaded from the offline
							// cache have no adapter callbacks until a response arrives.
							mDynamicAdapter.setOnDynamicListener(DYQActivity.this);
							mDynamicAdapter.setOnCommentItemViewListener(DYQActivity.this);
							tv_nickname.setText(userInfo.getString("user_nickName"));
							Glide.with(mContext).load(userInfo.getString("user_photoUrl")).asBitmap().into(target);
							// For example, a page of 7 gives hasNext false and turns load-more
							// off; a page of 10 turns it on.
							if (dynamicIndexList.size() < 10) {
								//不加载数据
								hasNext=false;
								mDynamicListView.setPullLoadEnable(false);
							} else {
								hasNext=true;
								mDynamicListView.setPullLoadEnable(true);
							}
							// An empty page changes neither the list nor the cache.
							if (dynamicIndexList.size() > 0) {
								// First load: the flag is false, so the page is appended to the
								// empty list and the flag becomes true. Pull-to-refresh sets it
								// true, so the list is replaced; load-more sets it false, so the
								// page is appended.
								if (isRefreshing) {
									dynamicList.clear();
								} else {
									isRefreshing = true;
								}
							dynamicList.addAll(dynamicIndexList);
							mDynamicAdapter.notifyDataSetChanged();
							//清空数据库缓存
							LiteOrmInstance.getSingleInstance().deleteAll(DynamicItemBean.class);
							//插入数据
							LiteOrmInstance.getSingleInstance().save(dynamicList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Back, publish and the header views register this listener, but a click does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a row only closes an open comment field and its keyboard.
		if (include_inputfield.getVisibility() == View.VISIBLE) {
			include_inputfield.setVisibility(View.INVISIBLE);
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 删除动态
	 */
	@Override
	public void onDynamicDelete(final int position) {
		//弹出提示框 是否确认删除

		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setMessage("确定删除吗？");
		dialog.setIcon(R.drawable.ic_launcher);
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
		 		// Captures the item when the dialog is built. The row is removed only after the
		 		// server confirms.
		 		final DynamicItemBean item = dynamicList.get(position);
		 		// The row is removed by object rather than by index, so the right row goes even if
		 		// indices shift while the request runs.
		 		dynamicService.deleteDynamic(item
								.getDyqId(), new OnRequestSuccessListener() {
							@Override
							public void onRequestSuccess(Object obj) {
								dynamicList.remove(item);
								mDynamicAdapter.notifyDataSetChanged();
							}
						});
			}
		});
		dialog.create();
		dialog.show();

	}

	@Override
	public void onDynamicComment(String reolayname, String commentId, int position) {
				// reolayname and commentId are ignored; a top-level comment on this post is
				// prepared, and this path does not call showSoftInput.
				DYQActivity.position = position;
				dyqId = dynamicList.get(position).getDyqId();
				replyId = "";
				initSoftInput();

	}

	/**
	 * 弹出评论输入框
	 */
	private void initSoftInput() {
		et_input.setFocusable(true);
		et_input.setFocusableInTouchMode(true);
		et_input.requestFocus();
		// The text is cleared, but any hint set by an earlier reply stays.
		et_input.setText("");
		include_inputfield.setVisibility(View.VISIBLE);
	}

	/**
	 * 点赞
	 */
	@Override
	public void onDynamicZan(String dyqId, ImageView image_zan,final int position) {
		// The server sends back the full like list and the new status, and both replace the values
		// on the post at the captured position; image_zan is not used.
		dynamicService.zanDynamic(dyqId,ddhid,
				new OnRequestSuccessListener() {
					@Override
					public void onRequestSuccess(Object obj) {
						try {
							JSONObject object = new JSONObject(obj.toString());
							String resultstatus =object.getString("resultstatus");
							JSONArray dz_body = object.getJSONArray("dz_bodys");
							dynamicList.get(position).setDz_bodys(JSON.parseArray(dz_body.toString(),DynamicDZBean.class));
							dynamicList.get(position).setDzstatus(resultstatus);
							mDynamicAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onDynamicHeader(String ddh_id) {
		// mPassDdhId is never assigned in this class, so a tap does nothing unless it is set
		// elsewhere.
		if (mPassDdhId != null)
			mPassDdhId.passDdhId(ddh_id);

	}

	/**
	 * 点击评论：自己的评论提示删除，否则弹出软键盘回复
	 */
	@Override
	public void onCommentItemViewClick(View v, int position, int listViewPosition,LinearLayout layout_comment) {
		// position indexes the post's comments; listViewPosition indexes dynamicList. Clicking
		// your own comment offers deletion, and any other comment opens a reply to it.
		DYQActivity.position = listViewPosition;
		dyqId = dynamicList.get(listViewPosition).getDyqId();
		replyId = dynamicList.get(listViewPosition).getCommon_bodys().get(
				position).getCommon_replyId();
		common_ddh_id = dynamicList.get(listViewPosition).getCommon_bodys().get(
				position).getCommon_ddh_id();
		if (common_ddh_id.equals(ddhid)) {
			// 弹出Dialog，提示是否删除回复

			mDialogDeleteComment = DialogDeleteComment.getInstance(mContext);
			mDialogDeleteComment
					.setOnDeleteCommentListener(new DialogDeleteComment.OnDeleteCommentListener() {
						@Override
						public void onDeleteCommentListener() {
							dynamicService.postDynamicCommentDelete(dyqId,
									replyId, new OnRequestSuccessListener() {
										@Override
										public void onRequestSuccess(Object obj) {
										}
									});
						}

						@Override
						public void onCancelCommentListener() {
						}
					});
			mDialogDeleteComment.showDialog();
		} else {
			initSoftInput();
			InputMethodManager inputManager = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Unlike onDynamicComment, this path shows the keyboard explicitly.
			inputManager.showSoftInput(et_input, 0);
			et_input.setHint("回复"
					+ dynamicList.get(listViewPosition).getCommon_bodys()
							.get(position).getCommon_friend_nicename() + ":");

		}
		Log.e("onCommentItemViewClick", "replyId：" + replyId + "dyqId：" + dyqId);
	}

	@Override
	public void OnNameClick(View v, String userId) {
		if (mPassDdhId != null)
			mPassDdhId.passDdhId(userId);
	}

	@Override
	public void onRefresh() {
		// Requests the first page; a non-empty response replaces the whole list.
		isRefreshing = true;
		indexId = "";
		initData(indexId);
		mDynamicListView.setRefreshTime(Util.getRefreshTime());
	}

	@Override
	public void onLoadMore() {
		// hasNext is only true after a page of at least 10 items, so dynamicIndexList is non-null
		// and its last index is valid.
		if (hasNext){
			isRefreshing = false;
			indexId = dynamicIndexList.get(dynamicIndexList.size() - 1)
					.getDyqId();
			initData(indexId);
		} else {
			mDynamicListView.stopLoadMore();
		}

	}

	private void registerBroadcastReceiver() {
		// 注册内部的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("innerReceiver--onRefresh");
		// Registered on mContext rather than the activity, so onDestroy must unregister it on the
		// same context.
		mContext.registerReceiver(innerReceiver, filter);
	}
	/**
	 * Glide delivers the header photo here as a Bitmap, and it is shown in iv_head.
	 */
	private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
		@Override
		public void onResourceReady(Bitmap resource,
									GlideAnimation<? super Bitmap> glideAnimation) {
			iv_head.setImageBitmap(resource);
		}
	};

	private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// isRefreshing keeps whatever value it has. After a non-empty load it is true, so the
			// first page replaces the list; after a load-more whose response was empty it is
			// false, so the page is appended.
			indexId = "";
			initData(indexId);
		}
	};

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration made in findViewById.
		mContext.unregisterReceiver(innerReceiver);
		super.onDestroy();
	}

}
