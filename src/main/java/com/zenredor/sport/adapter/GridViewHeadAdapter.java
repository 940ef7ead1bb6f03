/*
 * Feeds a grid of up to eight profile photos followed by an "add" tile. getCount reports one extra
 * cell while fewer than photoNumber photos exist, and getView draws that cell, at index
 * photos.size(), with the add icon decoded once in the constructor. Every other cell loads the
 * photo's small URL through Glide with rounded corners, and the photo flagged as head picture also
 * gets a caption. notifyDataSetChanged(List) swaps in a new list and redraws.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.PhotosBean;
import com.zenredor.sport.widget.GlideRoundTransform;

import java.util.List;

public class GridViewHeadAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Add-tile icon, decoded once here and reused for every add cell rather than decoded on each
     * getView.
     */
    private Bitmap bitmap;
    private List<PhotosBean> photos;
    /**
     * Upper limit on photos; once the list reaches it, the add tile is no longer counted.
     */
    private int photoNumber = 8;

    public GridViewHeadAdapter(Context context, List<PhotosBean> data) {
        this.mContext = context;
        this.photos = data;
        bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.icon_add_personaldata);
    }

    @Override
    public int getCount() {
        // Example: 3 photos give 4 cells (3 photos plus the add tile); 8 photos give exactly 8
        // cells, with no add tile.
        return photos.size() == photoNumber ? photoNumber : photos.size() + 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only newly inflated rows look up their child views; recycled rows reuse the holder
        // stored in the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_personaldata_gridview, parent, false);
            holder = new ViewHolder();
            holder.tv_discribe = (TextView) convertView
                    .findViewById(R.id.tv_discribe);

            holder.iv_dynamic = (ImageView) convertView
                    .findViewById(R.id.iv_dynamic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The add-tile test comes first so photos.get is never called with an index equal to the
        // list size; the caption shows only for a photo whose getIsHeadPic equals "1".
        if (position == photos.size() || !photos.get(position).getIsHeadPic().equals("1")) {
            holder.tv_discribe.setVisibility(View.GONE);
        } else {
            holder.tv_discribe.setVisibility(View.VISIBLE);
            holder.tv_discribe.setText("当前头像");
        }

        // The cell just past the last photo is the add tile.
        if (position == photos.size()) {
            holder.iv_dynamic.setImageBitmap(bitmap);
            if (position == photoNumber) {
                holder.iv_dynamic.setVisibility(View.GONE);
            }
        } else {

            // Requests use the application context, so the load is not bound to an activity's
            // lifecycle.
            Glide.with(mContext.getApplicationContext())
                    .load(photos.get(position).getSmall_url())
                    .placeholder(R.drawable.default_picture2)
                    .transform(new GlideRoundTransform(mContext.getApplicationContext(), 2))
                    .into(holder.iv_dynamic);
        }

        return convertView;
    }


    public class ViewHolder {
        ImageView iv_dynamic;
        TextView tv_discribe;
    }

    /**
     * Keeps the passed list itself as the backing data, then triggers the framework redraw so
     * getCount and getView read the new list.
     */
    public void notifyDataSetChanged(List<PhotosBean> data) {
        this.photos = data;
        this.notifyDataSetChanged();
    }

}
