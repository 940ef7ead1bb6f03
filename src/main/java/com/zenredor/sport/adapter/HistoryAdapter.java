package com.zenredor.sport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.SmileUtils;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

import java.io.File;

/**
 * Chat history row; content may contain smiley codes rendered as spans.
 */
public class HistoryAdapter extends Widget {

	@XML(id=R.id.main_ly) private RelativeLayout ly_main;

	@XML(id=R.id.head_im) private ImageView im_head;

	@XML(id=R.id.head_cover_im) private ImageView im_head_cover;
	
	@XML(id=R.id.name_xt) private TextView xt_name;
	@XML(id=R.id.content_xt) private TextView xt_content;
	@XML(id=R.id.right_xt) private TextView xt_right;
	@XML(id=R.id.msg_cout_xt) private TextView xt_msg_count;

	public String data;

	public HistoryAdapter(Context context) {
		super(context,R.layout.item_history, true);
	}

	public void setName(String name){
		xt_name.setText(name);
	}
	
	public void setContent(String content){
		xt_content.setText(SmileUtils.getSmiledText(getContext(), content),TextView.BufferType.SPANNABLE);
	}

	public void setMsgCount(int count){
		// The badge is hidden for zero or negative counts, but the text is still set.
		if(count > 0){
			xt_msg_count.setVisibility(View.VISIBLE);
		}else{
			xt_msg_count.setVisibility(View.GONE);
		}
		xt_msg_count.setText(count + "");
	}
	
	public void setHeadUrl(String url){
		if(!url.contains("http://")){
			UIImage.setLocalImage(new File(Const.PATH_IMG + url),
					im_head,R.drawable.head_default,true,handler);
		}else{
			UIImage.setNetImage(context,im_head, url, Const.PATH_IMG, R.drawable.head_default, handler);
		}
	}
	
	public void setRightText(String text){
		xt_right.setText(text);
	}

}
