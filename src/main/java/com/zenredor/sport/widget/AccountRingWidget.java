/*
 * Shows up to three accounts side by side, each as a cell with an avatar and a name, and opens
 * PublicAccountInfoActivity with the account's JSON when a filled cell is tapped. The constructor
 * sizes the cells and avatars from the screen width and gathers the bound views into three
 * parallel arrays, so setData and cleaData address one slot by a single index from 0 to 2.
 */
package com.zenredor.sport.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.PublicAccountInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountRingWidget extends Widget {

	@XML(id = R.id.icon_im1)
	private HeadWidget im_icon1;

	@XML(id = R.id.icon_im2)
	private HeadWidget im_icon2;

	@XML(id = R.id.icon_im3)
	private HeadWidget im_icon3;

	@XML(id = R.id.ly1)
	private LinearLayout ly1;

	@XML(id = R.id.ly2)
	private LinearLayout ly2;

	@XML(id = R.id.ly3)
	private LinearLayout ly3;

	@XML(id = R.id.xt1)
	private TextView xt1;

	@XML(id = R.id.xt2)
	private TextView xt2;

	@XML(id = R.id.xt3)
	private TextView xt3;

	/**
	 * Entry i of each array belongs to the same slot; an index outside 0..2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private LinearLayout[] ly;
	private TextView[] xt;
	private HeadWidget[] icon;

	public AccountRingWidget(Context context) {
		super(context, R.layout.widget_account3);

		// The views are read right after super returns, so the annotated fields must already be
		// bound by then.
		ly1.getLayoutParams().width = SystemParams.SCREEN_WIDTH / 3;
		ly2.getLayoutParams().width = SystemParams.SCREEN_WIDTH / 3;
		ly3.getLayoutParams().width = SystemParams.SCREEN_WIDTH / 3;

		// Multiplying before dividing keeps integer precision: a 720-pixel-wide screen gives
		// 720*135/640 = 151 pixels for each square avatar.
		im_icon1.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 135 / 640;
		im_icon1.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 135 / 640;

		im_icon2.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 135 / 640;
		im_icon2.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 135 / 640;

		im_icon3.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 135 / 640;
		im_icon3.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 135 / 640;

		ly = new LinearLayout[3];
		ly[0] = ly1;
		ly[1] = ly2;
		ly[2] = ly3;

		xt = new TextView[3];
		xt[0] = xt1;
		xt[1] = xt2;
		xt[2] = xt3;

		icon = new HeadWidget[3];
		icon[0] = im_icon1;
		icon[1] = im_icon2;
		icon[2] = im_icon3;

	}

	/**
	 * getString throws JSONException when nickname or photoUrl is absent, after the cell has
	 * already been enabled and given its listener.
	 */
	public void setData(int index, JSONObject obj) throws JSONException {
		ly[index].setEnabled(true);
		ly[index].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PublicAccountInfoActivity.class);
				// The tag set at the end of setData is the account JSON text, so the tap forwards
				// it; context must be an Activity for the transition cast.
				intent.putExtra("DATA", v.getTag().toString());
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.alpha_in, R.anim.no_anim);
			}
		});
		xt[index].setText(obj.getString("nickname"));
		icon[index].setVisibility(View.VISIBLE);
		icon[index].setImUrl(obj.getString("photoUrl"));
		System.out.println("------------obj.getStrin--------------------"
				+ obj.getString("photoUrl"));
		ly[index].setTag(obj.toString());
	}

	/**
	 * A disabled cell no longer runs its click listener, though the tag and listener stay for the
	 * next setData.
	 */
	public void cleaData(int index) {
		ly[index].setEnabled(false);
		icon[index].clearIm();
		xt[index].setText("");
	}
}
