/*
 * Renders one feed post: inflation builds the child views, and the caller then binds a
 * DynamicItemBean through setDynamicItem. Binding fills the text, shows or hides the comment
 * block, and picks a single image or an image grid by photo count. Clicks on the header, buttons
 * and delete go to one listener that the caller supplies. Taps on pictures open
 * DetailBigImageActivity with the post ids, the photo list and the tapped index. The comment
 * listener and list position must be set through setOnCommentItemViewListener before
 * setDynamicItem, because binding passes them on to the CommentView.
 */
package com.zenredor.sport.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.adatpter.DetailGridViewAdapter;
import com.zenredor.sport.chat.bean.DynamicItemBean;
import com.zenredor.sport.view.MyGridView;

import java.util.ArrayList;

public class DynamicItemView extends RelativeLayout {
	/** 上下文对象 */
	private Context mContext;

	/** 第一栏 */
	private ImageView mUserHeader;
	private TextView mBtnWatchAll, mUserName, mDynamicContent;
	private CommentView mCommentView;
	private int mItemPosition = 0;
	private boolean isCommentItemClickable = true;

	/** 是否让评论条目可点击 */
	public boolean isCommentItemClickable() {
		return isCommentItemClickable;
	}

	public void setCommentItemClickable(boolean isCommentItemClickable) {
		this.isCommentItemClickable = isCommentItemClickable;
	}

	/** 第三栏 */
	private RelativeLayout mBtnZan, mBtnComment;
	private TextView mBtnDelete, mPublishTime;
	/** 数据对象 */
	private DynamicItemBean mDynamicItem;

	private OnClickListener mClickListener;
	private CommentItemView.OnCommentViewItemClickListener mCommentItemListener;
	/**
	 * Row index in the enclosing list, passed to CommentView on each bind; it stays 0 until
	 * setOnCommentItemViewListener runs.
	 */
	private int listViewPosition;
	// 显示一张图片的时候，直接用imageView显示
	private ImageView iv_picture;
	// 显示多张图片的时候
	private MyGridView gv_pictures;
	private DetailGridViewAdapter mDetailGridViewAdapter;

	public DynamicItemView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public DynamicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DynamicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@SuppressLint("NewApi")
	public DynamicItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	/** 初始化界面 */
	private void initView(Context context) {
		// Inflates with this view as parent, so the layout's children become children of this view
		// and the lookups in findViewById can find them; doing the lookups first would leave every
		// field null.
		LayoutInflater.from(context).inflate(R.layout.item_dynamic1_dongyouquan,
				this);
		findViewById();
	}

	/** 初始化界面控件 */
	private void findViewById() {

		// The calls that take an id go to View.findViewById(int); this private no-argument method
		// only shares the name.
		mUserHeader = (ImageView) findViewById(R.id.iv_head);
		mBtnWatchAll = (TextView) findViewById(R.id.tv_all);
		mUserName = (TextView) this.findViewById(R.id.tv_name);
		mDynamicContent = (TextView) this.findViewById(R.id.tv_content);
		mCommentView = (CommentView) findViewById(R.id.commentView);

		mBtnZan = (RelativeLayout) this.findViewById(R.id.rl_zan);
		mBtnComment = (RelativeLayout) this.findViewById(R.id.rl_comment);
		mBtnDelete = (TextView) this.findViewById(R.id.tv_delete);
		mPublishTime = (TextView) this.findViewById(R.id.tv_time);
		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		gv_pictures = (MyGridView) findViewById(R.id.gv_pictures);
	}

	/** 设置监听事件 */
	private void setListener() {
		// All five views share one listener, so the caller must tell them apart by the clicked
		// view; setDynamicItem installs it again on every bind.
		mUserHeader.setOnClickListener(mClickListener);
		mBtnWatchAll.setOnClickListener(mClickListener);
		mBtnZan.setOnClickListener(mClickListener);
		mBtnComment.setOnClickListener(mClickListener);
		mBtnDelete.setOnClickListener(mClickListener);
	}

	public void setOnCommentItemViewListener(
			CommentItemView.OnCommentViewItemClickListener mCommentItemListener,
			int listViewPosition) {
		this.mCommentItemListener = mCommentItemListener;
		this.listViewPosition = listViewPosition;
	}

	/** 填充数据 */
	@SuppressLint("SimpleDateFormat")
	public void setDynamicItem(final Context context,
			final DynamicItemBean dynamicItem, int position,
			final String dyqId, final String ddh_id,
			OnClickListener clickListener) {
		this.mClickListener = clickListener;
		setListener();
		mItemPosition = position;
		String content = dynamicItem.getDyq_content();
		if (TextUtils.isEmpty(content)) {
			mDynamicContent.setVisibility(View.GONE);
		} else {
			mDynamicContent.setVisibility(View.VISIBLE);
			mDynamicContent.setText(content);
		}
		// Uses the listener and position stored by setOnCommentItemViewListener at the moment of
		// this call; a later call to that setter does not reach the comment view until the next
		// bind.
		mCommentView.setCommetLayout(dynamicItem.getCommon_bodys(),
				mCommentItemListener, listViewPosition);

		// The comment area shows if either comments or likes are present; both null or empty hides
		// it, so no comments but two likes keeps it visible.
		if ((dynamicItem.getCommon_bodys() != null && dynamicItem
				.getCommon_bodys().size() != 0)
				|| (dynamicItem.getDz_bodys() != null && dynamicItem
						.getDz_bodys().size() != 0))
			mCommentView.setVisibility(View.VISIBLE);
		else
			mCommentView.setVisibility(View.GONE);

		this.mDynamicItem = dynamicItem;

		mUserName.setText((dynamicItem.getFriend_nickName()));
		// With an empty time the TextView keeps whatever text it held before this bind.
		if (!TextUtils.isEmpty(dynamicItem.getCreate_times())) {
			mPublishTime.setText(dynamicItem.getCreate_times());
		}
		// 如果传递过来的图片是0个，则隐藏掉iv_picture和gv_pictures
		if (dynamicItem.getList_photos().size() == 0) {
			// getList_photos() is read without a null check, so the bean must carry a list,
			// possibly empty; its size picks the branch: 0 hides both picture views, 1 uses
			// iv_picture, 2 or more use the grid.
			iv_picture.setVisibility(View.GONE);
			gv_pictures.setVisibility(View.GONE);
		}
		// 如果传递过来的图片是1个，则显示iv_picture
		else if (dynamicItem.getList_photos().size() == 1) {
			iv_picture.setVisibility(View.VISIBLE);
			gv_pictures.setVisibility(View.GONE);
			Glide.with(context).load(dynamicItem.getList_photos().get(0))
					.into(iv_picture);

			iv_picture.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							DetailBigImageActivity.class);
					intent.putExtra("dyqId", dyqId);
					intent.putExtra("ddh_id", ddh_id);
					intent.putExtra("position", 0);
					intent.putExtra("whichOne", "DYQFragment");
					// The cast needs the photo list to be an ArrayList at run time, otherwise the
					// click throws ClassCastException.
					intent.putStringArrayListExtra("list_photos",
							(ArrayList<String>) dynamicItem.getList_photos());
					context.startActivity(intent);

				}
			});
		}
		// 如果传递过来的图片大于1个，则显示gv_pictures
		else {
			iv_picture.setVisibility(View.GONE);
			gv_pictures.setVisibility(View.VISIBLE);
			// A new adapter is built on every bind, so the grid always shows this bean's photos.
			mDetailGridViewAdapter = new DetailGridViewAdapter(context,
					dynamicItem.getList_photos(),
					R.layout.item_dynamicdetail_gridview_new);
			gv_pictures.setAdapter(mDetailGridViewAdapter);

			gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(context,
							DetailBigImageActivity.class);
					intent.putExtra("dyqId", dyqId);
					intent.putExtra("ddh_id", ddh_id);
					// arg2 is the tapped cell's index in the grid, so tapping the third thumbnail
					// sends position 2 and the viewer opens on that photo.
					intent.putExtra("position", arg2);
					intent.putExtra("whichOne", "DYQFragment");
					intent.putStringArrayListExtra("list_photos",
							(ArrayList<String>) dynamicItem.getList_photos());
					context.startActivity(intent);

				}
			});
		}
	}

}
