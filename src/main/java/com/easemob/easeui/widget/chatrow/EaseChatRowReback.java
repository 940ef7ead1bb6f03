/*
 * Renders a notice row for a withdrawn message. It hides the avatar, turns off item clicks and
 * shows the message text, prefixed by a quoted sender label when another user sent it.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.NoUnderlineSpan;

public class EaseChatRowReback extends EaseChatRow{
	
	private TextView contentView;

	public EaseChatRowReback(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
    protected void onInflatView() {
        inflater.inflate(R.layout.ease_row_reback_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.content);
    }

	@Override
	public void onSetUpView() {
		itemClickListener=null;
		userAvatarView.setVisibility(View.GONE);
		EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
		CharSequence content = "";
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		// A true "isMe" attribute shows the body alone. Otherwise one-to-one chats use the fixed
		// quoted label "对方".
		if(message.getChatType() == EMMessage.ChatType.Chat){
			if(message.getBooleanAttribute("isMe", false)){
				content = txtBody.getMessage();
			}else{
				content = "\""+"对方"+"\""+txtBody.getMessage();
			}
		}else if(message.getChatType() == EMMessage.ChatType.GroupChat){
			if(message.getBooleanAttribute("isMe", false)){
				content = txtBody.getMessage();
			}else if(user.getNick() != null){
				content = "\""+user.getNick()+"\""+txtBody.getMessage();
			}else if(user.getNick_name() != null)
				content = "\""+user.getNick_name()+"\""+txtBody.getMessage();
			else{
				// When neither name exists the row is hidden, but the empty content is still set
				// below. Chat types other than single and group chat also leave the content empty.
				this.setVisibility(GONE);
			}
		}
		// Converts smiley codes in the text to images before display.
		Spannable span = EaseSmileUtils.getSmiledText(context,content);
		NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
		contentView.setText(span, TextView.BufferType.SPANNABLE);
		// Covers the whole text with NoUnderlineSpan to remove link underlines.
		if (contentView.getText() instanceof Spannable) { // 可以去掉下划线
			Spannable s = (Spannable) contentView.getText();
			s.setSpan(mNoUnderlineSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}



	@Override
	protected void onUpdateView() {
		// Refreshing the whole adapter redraws every row, not just this one.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onBubbleClick() {
		
	}

}
