/*
 * Builds a row of three equal-width FriendBotBt tabs inside a given FrameLayout and keeps one of
 * them drawn as selected, starting with the first. A tap selects that tab, resets the other two
 * and reports its position through friendBtOper; setClickSel sets the same look without calling
 * back.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

public class Friend3Bt {

	private FriendBotBt bt1;
	private FriendBotBt bt2;
	private FriendBotBt bt3;
	private LinearLayout ly;

	public Friend3Bt(FrameLayout parent, Context context) {
		ly = new LinearLayout(context);

		// The row fills the parent, shifted down by a 1-pixel top margin.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		lp.topMargin = 1;
		parent.addView(ly, lp);
		LinearLayout.LayoutParams bt_lp = new LinearLayout.LayoutParams(
				SystemParams.SCREEN_WIDTH / 3, LinearLayout.LayoutParams.FILL_PARENT);

		bt1 = new FriendBotBt(context);
		// setRes must come before setBackgroundSelected or setBackgroundNormal, which draw the
		// resources it stores.
		bt1.setRes(R.drawable.frequently_cotact_unsel,
				R.drawable.frequently_cotact_sel, "动a动");
		bt1.setBackgroundSelected();

		ly.addView(bt1, bt_lp);

		bt2 = new FriendBotBt(context);
		bt2.setRes(R.drawable.friends_unsel, R.drawable.friends_sel, "伙伴");
		bt2.setBackgroundNormal();
		ly.addView(bt2, bt_lp);

		bt3 = new FriendBotBt(context);
		bt3.setRes(R.drawable.stanger_unsel, R.drawable.stanger_sel, "找a找");
		bt3.setBackgroundNormal();

		ly.addView(bt3, bt_lp);

	}

	/**
	 * Replaces each tab's listener on its inner layout; the positions passed to oper are 1, 2 and
	 * 3 from left to right.
	 */
	public void setonclick(final friendBtOper oper) {

		bt1.setonClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bt1.setBackgroundSelected();
				bt2.setBackgroundNormal();
				bt3.setBackgroundNormal();
				oper.oper(1);
			}
		});
		bt2.setonClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bt2.setBackgroundSelected();
				bt1.setBackgroundNormal();
				bt3.setBackgroundNormal();
				oper.oper(2);
			}
		});
		bt3.setonClick(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				bt3.setBackgroundSelected();
				bt2.setBackgroundNormal();
				bt1.setBackgroundNormal();
				oper.oper(3);
			}
		});
	}

	/**
	 * Any value other than 1 or 2, including 0 or 3, selects the third tab.
	 */
	public void setClickSel(int i) {
		if (i == 1) {
			bt1.setBackgroundSelected();
			bt2.setBackgroundNormal();
			bt3.setBackgroundNormal();
		} else if (i == 2) {
			bt2.setBackgroundSelected();
			bt1.setBackgroundNormal();
			bt3.setBackgroundNormal();
		} else {
			bt3.setBackgroundSelected();
			bt2.setBackgroundNormal();
			bt1.setBackgroundNormal();
		}
	}

	public interface friendBtOper {
		void oper(int position);
	}

}
