/*
 * Dialog with a non-cyclic two-item wheel for choosing sex, starting on item 0. Tapping the
 * background or cancel hides it, and callers supply the ok action. Cancel and ok act through
 * TextClickListener touch listeners built with two colour values, and empty click listeners sit
 * beside them.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.SexAdapter;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.listener.TextClickListener;
import com.zenredor.sport.widget.WheelView;

public class SexDialog extends WDialog {

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.cancel_xt)
	private TextView xt_cancel;
	@XML(id = R.id.ok_xt)
	private TextView xt_ok;
	@XML(id = R.id.sex_wheel_v)
	private WheelView v_sex_wheel;

	public SexDialog(Context context) {
		super(context, R.layout.dialog_sex);
		v_sex_wheel.setAdapter(new SexAdapter());
		v_sex_wheel.setCyclic(false);
		v_sex_wheel.setCurrentItem(0);
		// The wheel text is a twentieth of the screen width, for example 16 px at a width of 320.
		v_sex_wheel.TEXT_SIZE = SystemParams.SCREEN_WIDTH / 20;

		// The background is stretched to fill the screen, so a tap anywhere outside the content
		// reaches its hide listener.
		ly_main.getLayoutParams().width = SystemParams.SCREEN_WIDTH;
		ly_main.getLayoutParams().height = SystemParams.SCREEN_HEIGHT;
		ly_main.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				hide();
			}
		});
		// The actual action is handled by the touch listener below
		xt_cancel.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
			}
		});
		
		xt_cancel.setOnTouchListener(new TextClickListener(new ItemClickListener() {
			
			@Override
			public void click(final View v) {
				hide();
			}
		}, -13158601, -10046717));
	}

	public void setOkclick(final ItemClickListener click) {
		xt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Each call installs a new touch listener, which replaces the one set by any earlier call.
		xt_ok.setOnTouchListener(new TextClickListener(click, -13158601, -10046717));
	}

	/**
	 * Item 0 maps to 男 and any other position to 女.
	 */
	public String getSex() {
		return v_sex_wheel.getCurrentItem() == 0 ? "男" : "女";
	}

	/**
	 * The mapping is crossed: a code of 0 selects item 1 (女 in getSex), and any other value
	 * selects item 0 (男).
	 */
	public void setSex(int sex) {
		if (sex == 0) {
			v_sex_wheel.setCurrentItem(1);
		} else {
			v_sex_wheel.setCurrentItem(0);
		}
	}
}
