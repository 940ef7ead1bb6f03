/*
 * Shows the same sign-up rows as the MyBaseAdapter-based adapter, but as a plain BaseAdapter. The
 * caller passes the list in, and the type can be changed later through setType. getCount is the
 * list size, and getView binds the cover, title and pv text. It also binds a status badge chosen
 * by both the entry's status and the current type.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.ActivitySignUp;

import java.util.List;

public class ActivitySingUpNewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ActivitySignUp> activitySignUpList;
    private int type;
    private String status = "";
    private int drawable;
    private int color;

    public ActivitySingUpNewAdapter(Context context, int type, List<ActivitySignUp> activitySignUpList) {
        super();
        this.mContext = context;
        this.type = type;
        // The caller's list is kept by reference, so later changes to it appear after
        // notifyDataSetChanged, and a null list makes getCount throw a NullPointerException.
        this.activitySignUpList = activitySignUpList;
    }

    @Override
    public int getCount() {
        return activitySignUpList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_activitysingup_new, null);
            viewholder.iv_image = (ImageView) convertView
                    .findViewById(R.id.iv_image_activitysignup);
            viewholder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status_activitysignup);
            viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title_activitysignup);
            viewholder.tv_pv = (TextView) convertView.findViewById(R.id.tv_pv_activitysignup);
            viewholder.view = convertView.findViewById(R.id.view);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Type 1 picks the activity drawables and any other type the vote ones; status 1 and 2
        // keep the title at #333333, while status 3 greys it to #999999.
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
        // Each bind starts a new Glide load into the same ImageView, which replaces a request
        // still pending from the row's previous position.
        Glide.with(mContext.getApplicationContext()).load(activitySignUpList.get(position).getCoverpic()).placeholder(R.drawable.default_activitysignup)
				.into(viewholder.iv_image);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_image;
        ImageView iv_status;
        TextView tv_title;
        TextView tv_pv;
        View view;
    }

    /**
     * Only the field changes; rows already on screen keep their old badge until getView runs
     * again, for example after notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }
}
