/*
 * Builds rows for activity or vote sign-up entries, each showing a cover image, a title, a pv text
 * and a status badge. The badge drawable depends on two things: the entry's status (1, 2 or 3) and
 * the adapter's type. Type 1 picks the activity drawables and any other value picks the vote ones.
 * Items come from the list MyBaseAdapter returns through getAdapterData, read once in the
 * constructor, and getMyView indexes that list by position.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.ActivitySignUp;

import java.util.List;

public class ActivitySingUpAdapter extends MyBaseAdapter<ActivitySignUp> {
	
	private Context mContext;
	private List<ActivitySignUp> activitySignUpList;
	private int type;
	private String status = "";
	private int drawable;
	private int color;

	public ActivitySingUpAdapter(Context context,int type) {
		super(context);
		mContext = context;
		this.type = type;
		// The list is read once here and getMyView indexes this reference later, so each position
		// it is asked for must be within this list's size.
		activitySignUpList = this.getAdapterData();
	}
	
	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Recycled rows reuse the views stored as the tag, so findViewById only runs when a row is
		// first inflated.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_activitysingup_new, null);
			viewholder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image_activitysignup);
			viewholder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status_activitysignup);
			viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_activitysignup);
			viewholder.tv_pv = (TextView) convertView.findViewById(R.id.tv_pv_activitysignup);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		// Status 3 dims the title to grey while 1 and 2 keep it dark; for example status 2 with
		// type 1 gives doing_activity and #333333.
		switch (activitySignUpList.get(position).getStatus()) {
		case 1:
			drawable = type == 1 ? R.drawable.notstart_activity : R.drawable.notstart_vote;
			color = Color.parseColor("#333333");
			break;
		case 2:
			drawable = type == 1 ? R.drawable.doing_activity : R.drawable.doing_vote;
			color = Color.parseColor("#333333");
			break;
		case 3:
			drawable = type == 1 ? R.drawable.done_activity : R.drawable.done_vote;
			color = Color.parseColor("#999999");
			break;
		default:
			break;
		}
		viewholder.iv_status.setBackgroundResource(drawable);
		viewholder.tv_title.setTextColor(color);
		viewholder.tv_title.setText(activitySignUpList.get(position).getTitle());
		viewholder.tv_pv.setText(activitySignUpList.get(position).getPv());
		// Glide is given the application context, so the load follows the application's lifecycle;
		// the placeholder shows until the cover arrives.
		Glide.with(mContext.getApplicationContext()).load(activitySignUpList.get(position).getCoverpic()).placeholder(R.drawable.default_activitysignup)
				.into(viewholder.iv_image);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_image;
		ImageView iv_status;
		TextView tv_title;
		TextView tv_pv;
	}
}
