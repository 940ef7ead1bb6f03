/*
 * Shows a grid whose first cell is an add icon and whose following cells are coaches from the
 * caller's list. Each coach cell gets a photo loaded by Picasso and a nickname passed through
 * EaseSmileUtils. Grid positions run one ahead of list indices because of the leading cell.
 */
package com.zenredor.sport.coach.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseSmileUtils;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.view.SuperGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeamCoachesAdapter extends SuperGridView.Adapter {

    private Context mContext;
    private List<ExpandListChild> mList = new ArrayList<>();

    public TeamCoachesAdapter(Context context, List<ExpandListChild> children) {
        this.mContext = context;
        this.mList = children;
    }

    @Override
    public int getCount() {
        // One extra cell for the leading add icon, so an empty list still yields one cell.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Takes a list index, not a grid position; getView subtracts one before calling it.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<ExpandListChild> getChildren() {
        return mList;
    }

    @Override
    public View getView(int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_team_create_friend_item, null);
        TextView friendName = (TextView) view.findViewById(R.id.friend_name);
        ImageView friendThumb = (ImageView) view.findViewById(R.id.friend_thumb);
        // The add cell loads a bundled image and leaves the name text as inflated.
        if (position == 0) {
            Picasso.with(mContext).load(R.mipmap.icon_team_face_add).into(friendThumb);
        } else {
            // Steps back by one to skip the add cell, so grid position 3 reads list entry 2.
            ExpandListChild mItem = (ExpandListChild) getItem(position - 1);
            // The default head image shows while the photo URL loads.
            Picasso.with(mContext).load(mItem.getPhotoUrl()).placeholder(R.drawable.bg_head_default).into(friendThumb);
            // The nickname goes through EaseSmileUtils so that smiley codes in it display as
            // images.
            friendName.setText(EaseSmileUtils.getSmiledText(mContext, mItem.getFddhNickName()));
        }

        return view;
    }
}
