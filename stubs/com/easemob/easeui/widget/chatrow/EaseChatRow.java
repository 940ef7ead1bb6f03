/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;

/** 聊天列表里的一行：子类填入布局和内容，点击交给 itemClickListener */
public abstract class EaseChatRow extends LinearLayout {
	public interface MessageListItemClickListener {
		/** 返回 true 表示已处理，不再调用行自己的 onBubbleClick */
		boolean onBubbleClick(EMMessage message);

		void onUserAvatarClick(String username);
	}

	protected LayoutInflater inflater;
	protected Context context;
	protected BaseAdapter adapter;
	protected EMMessage message;
	protected int position;
	protected ImageView userAvatarView;
	protected MessageListItemClickListener itemClickListener;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		inflater = LayoutInflater.from(context);
		onInflatView();
		userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
		onFindViewById();
	}

	/** 用新的消息填这一行 */
	public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
		this.message = message;
		this.position = position;
		this.itemClickListener = itemClickListener;
		onSetUpView();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EaseChatRow.this.itemClickListener == null
						|| !EaseChatRow.this.itemClickListener.onBubbleClick(EaseChatRow.this.message)) {
					onBubbleClick();
				}
			}
		});
		if (userAvatarView != null) {
			userAvatarView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (EaseChatRow.this.itemClickListener != null) {
						EaseChatRow.this.itemClickListener.onUserAvatarClick(EaseChatRow.this.message.getFrom());
					}
				}
			});
		}
	}

	/** 消息状态变了，重画这一行 */
	public void updateView() {
		onUpdateView();
	}

	protected abstract void onInflatView();

	protected abstract void onFindViewById();

	protected abstract void onUpdateView();

	protected abstract void onSetUpView();

	protected abstract void onBubbleClick();
}
