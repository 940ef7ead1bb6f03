/*
 * One row of a stranger conversation list. Setters fill the name, the last message with smileys,
 * the unread badge, the sex icon, the right-hand text and the avatar. The caller supplies the root
 * layout's tag and click listener.
 */
package com.zenredor.sport.item;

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

public class StrangerItem extends Widget{
	
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;

	@XML(id=R.id.head_im)
	private ImageView im_head;
	
	@XML(id=R.id.head_cover_im)
	private ImageView im_head_cover;
	
	@XML(id=R.id.sex_im)
	private ImageView im_sex;
	
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.content_xt)
	private TextView xt_content;
	
	@XML(id=R.id.right_xt)
	private TextView xt_right;
	@XML(id=R.id.msg_cout_xt)
	private TextView xt_msg_count;
	
	public String data;
	public StrangerItem(Context context) {
		super(context, R.layout.item_stranger);
	}
	
	/**  
     * @Description: 设置姓名文本
     */
	public void setName(String text){
		xt_name.setText(text);
	}
	
	/**  
     * @Description: 设置聊天内容
     */
	public void setContent(String text){
		// BufferType.SPANNABLE keeps the spans that SmileUtils builds from the text.
		xt_content.setText(SmileUtils.getSmiledText(getContext(), text), TextView.BufferType.SPANNABLE);
	}
	
	/**  
     * @Description: 设置消息数量
     */
	public void setMsgCount(int count){
		// A count of 3 shows the badge reading 3; 0 or less hides it, though the text is still
		// set.
		if(count>0)
		xt_msg_count.setVisibility(View.VISIBLE);
		else 
			xt_msg_count.setVisibility(View.GONE);
			
		xt_msg_count.setText(count+"");
	}
	
	/**  
     * @Description: 添加头像图片
     */
	public void setHeadUrl(String url){
		if(!url.contains("http://")){
			UIImage.setLocalImage(new File(Const.PATH_IMG+url), im_head, R.drawable.head_default, true,handler);
		}else{
		
		UIImage.setNetImage(context, im_head, url, Const.PATH_IMG, R.drawable.head_default, handler);
		}
	}
	
	/**  
     * @Description: 添加右边文本
     */
	public void setRightText(String text){
		xt_right.setText(text);
	}
	
	/**  
     * @Description: 添加性别
     */
	public void setSex(int sex){
		// Only 0 selects the girl icon; every other value shows the boy icon.
		if(sex==0)
		im_sex.setBackgroundResource(R.drawable.girl);
		else
			im_sex.setBackgroundResource(R.drawable.boy);
	}
	
	public void setMainTag(int tag){
		// The int is boxed to an Integer tag, which a listener passed to setClick can read back
		// from the clicked view.
		ly_main.setTag(tag);
	}
	
	public void setClick(OnClickListener click){
		this.ly_main.setOnClickListener(click);
	}
}
