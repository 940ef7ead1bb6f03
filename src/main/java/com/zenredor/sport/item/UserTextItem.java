/*
 * A label-and-value row configured from XML attributes; its value can be read and replaced later,
 * and setClick adds pressed colors and a click callback through ItemTouch.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.R;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.listener.ItemTouch;

public class UserTextItem extends Widget{

	
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.content_xt)
	private TextView xt_content;
	
	public UserTextItem(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void initCustomAttribute(TypedArray attr) {
		// Attribute index 10 fills the label and 11 fills the initial value; getText and setText
		// work on the value, never the label.
		xt_name.setText(attr.getString(10));
		xt_content.setText(attr.getString(11));
	}

	@Override
	public void onBindData() {
		super.onBindData();

	}
	
	public void setClick(ItemClickListener click){
		// The empty listener makes the row clickable so the ItemTouch below sees the release;
		// ItemTouch takes the pressed color first, then the resting color.
		ly_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		ly_main.setOnTouchListener(new ItemTouch(click, 0xffE6E7E8, 0x0FF9ECF5));
	}
	
	public String getText(){
		return xt_content.getText().toString();
	}
	
	public void setText(String text){
		xt_content.setText(text);
	}
}
