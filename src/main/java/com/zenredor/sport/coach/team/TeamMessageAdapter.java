/*
 * Turns each team message into a list row whose text is assembled from keyword pieces. Pieces of
 * type 1 and 2 become tappable spans that call back into OnKeywordClickListener. Messages with
 * businessType 1 use a layout with agree and refuse buttons, or a result text once answered. Every
 * other business type uses a plain layout, and for announcements (type 1) that layout also gets a
 * long-press handler. The listener must be set before rows are bound, because spans, buttons and
 * long-presses all call it directly.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.bean.TeamMessage;
import com.zenredor.sport.dynamic.DynamicMoveMethod;
import com.zenredor.sport.dynamic.NameClickListener;
import com.zenredor.sport.dynamic.TouchSpan;
import com.zenredor.sport.util.DialogLongClickText;
import com.zenredor.sport.util.Logger;

import java.util.List;

/**
 * 消息页 
 *
 */
public class TeamMessageAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The list reference given by the caller, shared with it. After changing it, the caller must
	 * call notifyDataSetChanged.
	 */
	private List<TeamMessage> messageInfoList ;
	/**
	 * Set through setOnKeywordClickListener. TeamMessageActivity implements it.
	 */
	private OnKeywordClickListener mOnKeywordClickListener;
	private DialogLongClickText mDialog;

	public TeamMessageAdapter(Context mContext, List<TeamMessage> messageInfoList) {
		super();
		this.mContext = mContext;
		this.messageInfoList = messageInfoList;
	}
	@Override
	public int getCount() {
		return messageInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return. Business types other than 1 share
		// view type 0, so view types stay in the range 0..1 that ListView expects.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Mirrors the layout choice in getView: businessType 1 uses the button layout and every
		// other value uses the plain layout. This way a recycled view always carries the holder
		// class that getView casts its tag to.
		return messageInfoList.get(position).getBusinessType() == 1 ? 1 : 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// The business type picks the layout when inflating and the holder class when reusing a
		// view. The cast is correct only because getItemViewType groups business types the same
		// way.
		int businessType = messageInfoList.get(position).getBusinessType();
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext);
			switch (businessType) {
			case 0:
				convertView = inflater.inflate(R.layout.item_message_team1, parent, false);
				holder1 = new ViewHolder1();
				holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder1.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder1);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.item_message_team2, parent, false);
				holder2 = new ViewHolder2();
				holder2.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder2.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				holder2.btn_agree = (ImageButton) convertView.findViewById(R.id.btn_agree);
				holder2.btn_refuse = (ImageButton) convertView.findViewById(R.id.btn_refuse);
				holder2.tv_result = (TextView) convertView.findViewById(R.id.tv_result);
				convertView.setTag(holder2);
				break;
			default:
				convertView = inflater.inflate(R.layout.item_message_team1, parent, false);
				holder1 = new ViewHolder1();
				holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder1.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				convertView.setTag(holder1);
				break;
			}
		}else {
			switch (businessType) {
			case 0:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 1:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			}
		}
	
		// The type sets the title prefix: 1 is 公告, 2 is 队伍, 4 is 举报. Any other value leaves the
		// title empty.
		int type = messageInfoList.get(position).getType();
		String title = "";
		switch (type) {
		case 1:
			title = "公告";
			break;
		case 2:
			title = "队伍";
			break;
		case 4:
			title = "举报";
			break;
		}
		/**拼接*/
		String memberId = "";
		final SpannableStringBuilder builder = new SpannableStringBuilder();
		// The title is followed by six spaces. For an unknown type, only the spaces start the
		// text.
		builder.append(title+"      ");
		// Pieces are appended in list order. Type 0 is plain text, types 1 and 2 become clickable
		// spans, and any other type is skipped.
		for (int i = 0; i < messageInfoList.get(position).getMessageKeyInfo().size(); i++) {
			int keywordType = messageInfoList.get(position).getMessageKeyInfo().get(i).getType();
			if (keywordType == 0) {
				String content = messageInfoList.get(position).getMessageKeyInfo().get(i).getKeyword();
				builder.append(content);
			}else {
				/**可单击*/
				if (keywordType == 1 || keywordType == 2) {
					if (keywordType == 1) {
						// memberId keeps the id of the last type 1 piece, which is the member the
						// agree and refuse buttons act on. It stays "" if there is no such piece.
						memberId = messageInfoList.get(position).getMessageKeyInfo().get(i).getKeywordId();
					}
					String keyword = messageInfoList.get(position).getMessageKeyInfo().get(i).getKeyword();
					SpannableString subjectSpanText = new SpannableString(keyword);  
					// The span covers the whole keyword and carries its type and id, so a tap
					// reaches onKeywordClickListener(type, keywordId).
					subjectSpanText.setSpan(new TouchSpan(mContext, new NameClickListener(mOnKeywordClickListener, keywordType, messageInfoList.get(position).getMessageKeyInfo().get(i).getKeywordId())
							,1), 0, subjectSpanText.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					builder.append(subjectSpanText);
				}
			}
		}
		
		switch (businessType) {
		case 0:
			// The builder always holds at least the title spacing, so the text is replaced on
			// every bind and a reused row never shows stale content.
			if (!TextUtils.isEmpty(builder)) {
				holder1.tv_content.setMovementMethod(new DynamicMoveMethod());
				holder1.tv_content.setText(builder);
			}
			
			if (type == 1) {
				Logger.e("switch (businessType)", "type："+type);
				// Long-press is enabled only for announcements. It passes the message's thirdId,
				// its primaryKeyId and the built text to the activity.
				holder1.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						mOnKeywordClickListener.OnLongClickListener(messageInfoList.get(position).getThirdId(), messageInfoList.get(position).getPrimaryKeyId(), builder);
						return true;
					}
				});
			}else {
				// Cleared so that a reused row which once showed an announcement does not keep its
				// long-press handler.
				holder1.tv_content.setOnLongClickListener(null);
			}
			
			holder1.tv_date.setText(messageInfoList.get(position).getCtime());
			break;
		case 1:
			if (!TextUtils.isEmpty(builder)) {
				holder2.tv_content.setMovementMethod(new DynamicMoveMethod());
				holder2.tv_content.setText(builder);
			}
			// State 3 is set by the activity after a successful join answer. The row then shows
			// the stored result in place of the buttons.
			if (messageInfoList.get(position).getState() == 3) {
				holder2.tv_result.setVisibility(View.VISIBLE);
				holder2.btn_agree.setVisibility(View.GONE);
				holder2.btn_refuse.setVisibility(View.GONE);
				holder2.tv_result.setText(messageInfoList.get(position).getResult());
			}else {
				holder2.tv_result.setVisibility(View.GONE);
				holder2.btn_agree.setVisibility(View.VISIBLE);
				holder2.btn_refuse.setVisibility(View.VISIBLE);
				/**同意：type=1*/
				holder2.btn_agree.setOnClickListener(new NameClickListener(mOnKeywordClickListener, messageInfoList.get(position).getThirdId(), memberId, 1, messageInfoList.get(position).getMessageId(), position));
				/**拒绝：type=-1*/
				holder2.btn_refuse.setOnClickListener(new NameClickListener(mOnKeywordClickListener, messageInfoList.get(position).getThirdId(), memberId, -1, messageInfoList.get(position).getMessageId(), position));
			}
			holder2.tv_date.setText(messageInfoList.get(position).getCtime());
			break;
		default:
			if (!TextUtils.isEmpty(builder)) {
				holder1.tv_content.setMovementMethod(new DynamicMoveMethod());
				holder1.tv_content.setText(builder);
			}
			holder1.tv_date.setText(messageInfoList.get(position).getCtime());
			break;
		}
		return convertView;
	}
	
	
	private class MyOnLongClickListener implements View.OnLongClickListener{
		int type;
		public MyOnLongClickListener(int type) {
			this.type = type;
		}
		@Override
		public boolean onLongClick(View v) {
			if (type == 1) {
				mDialog = DialogLongClickText.getInstance(mContext);
				mDialog.showDialog();
			}
			return true;
		}
		
	};
	
	/**
	 * Holds the views of the plain layout, which is used for every business type except 1.
	 */
	public class ViewHolder1{
		TextView tv_content;
		TextView tv_date;
	}
	/**
	 * Holds the views of the join-request layout used for businessType 1.
	 */
	public class ViewHolder2{
		TextView tv_content;
		TextView tv_date;
		ImageButton btn_agree;
		ImageButton btn_refuse;
		TextView tv_result;//结果
	}



	/**
	 * Must be called before the list is shown, since getView hands this listener to every span and
	 * button.
	 */
	public void setOnKeywordClickListener(OnKeywordClickListener mOnKeywordClickListener) {
		this.mOnKeywordClickListener = mOnKeywordClickListener;
	}
	
	/**
	 * Row actions are sent back to the hosting screen through these three callbacks.
	 */
	public interface OnKeywordClickListener{
		
		/**
		 * 可单击监听
		 * @param type
		 */
		public void onKeywordClickListener(int type,String keywordId);
		
		/**
		 * 按钮单击监听
		 * @param type 1 同意 -1 拒绝
		 * @param position 
		 */
		public void onButtonClickListener(String teamId,String memberId,int type,String messageId,int position);
		
		/**长按监听*/
		public void OnLongClickListener(String teamId,String messageId,SpannableStringBuilder builder);
	}
	
}
