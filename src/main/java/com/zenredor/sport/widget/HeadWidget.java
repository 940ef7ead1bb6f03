/*
 * Avatar view built from three stacked images: the picture, a cover overlay and a selection
 * marker, each changed through its own setter. It can be inflated from XML, where a custom
 * attribute sets the cover, or created in code with the widget_head layout.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

public class HeadWidget extends Widget {

	@XML(id = R.id.im)
	private ImageView im;

	@XML(id = R.id.cover_im)
	private ImageView im_cover;

	@XML(id = R.id.sel_im)
	private ImageView im_sel;

	public HeadWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadWidget(Context context) {
		super(context, R.layout.widget_head);
	}

	@Override
	protected void initCustomAttribute(TypedArray attributes) {
		// Entry 2 of the custom attributes gives the cover drawable, with 0 when it is absent.
		im_cover.setImageResource(attributes.getResourceId(2, 0));
	}

	public void setImUrl(String url) {
		// Loads the picture from the URL into im, passing head_default as the default image unless
		// the overload below supplies another.
		UIImage.setNetImage(context, im, url, Const.PATH_IMG, R.drawable.head_default, handler);
	}

	public void setImUrl(String url, int default_res) {
		UIImage.setNetImage(context, im, url, Const.PATH_IMG, default_res, handler);
	}

	public void clearIm() {
		im.setImageResource(R.color.c_msg);
		im.setPadding(0, 0, 0, 0);
	}

	public void setImBack(int res) {
		im.setBackgroundResource(res);
	}

	public void setcover(int res) {
		im_cover.setBackgroundResource(res);
	}

	public void setImClick(OnClickListener click) {
		im.setOnClickListener(click);
	}

	public void setImTag(Object obj) {
		im.setTag(obj);
	}

	public void setImLongClick(OnLongClickListener click) {
		im.setOnLongClickListener(click);
	}

	public void setSelImBg(int res) {
		im_sel.setBackgroundResource(res);
	}

	public void setSelVisibility(int visibility) {
		im_sel.setVisibility(visibility);
	}
}
