/*
 * Binds a list of PoiItem results to rows that show the title, the city name joined to the
 * snippet, and a check icon. setAreas replaces the items and resets a per-position flag map to
 * false. The check icon appears only on mSelectedPosition, which starts at the first row.
 */
package com.easemob.easeui.ui;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.easemob.easeui.R;

import java.util.LinkedList;
import java.util.List;

public class PositionAdapter extends BaseAdapter {

    private ListView mListView;
    private Context mContext;
    private List<PoiItem> mAreas = new LinkedList<PoiItem>();
    /**
     * 0 marks the first row as checked until setSelectedPosition is called.
     */
    private int mSelectedPosition = 0;
    /**
     * Created only in setAreas, so setItemSelected must not be called before setAreas.
     */
    private ArrayMap<Integer, Boolean> mSelectedItems;
    private String cityName;
    private String mStreet;
    private String addressName;
    public PositionAdapter(Context context, ListView listView) {
        mContext = context;
        this.mListView = listView;
    }

    /**
     * Appends the items without adding flag entries for the new positions; a null list leaves the
     * items as they are but still refreshes the view.
     */
    public void addAreas(List<PoiItem> list) {
        if (list != null) {
            mAreas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list keeps the current items, but their flags are still reset to false.
     */
    public void setAreas(List<PoiItem> list) {
        if (list != null) {
            mAreas.clear();
            mAreas.addAll(list);
        }
        if (mSelectedItems == null) {
            mSelectedItems = new ArrayMap<>();
        } else {
            mSelectedItems.clear();
        }
        initMap();
        notifyDataSetChanged();
    }

    private void initMap() {
        // With 3 items this stores 0→false, 1→false and 2→false.
        int count = mAreas.size();
        for (int i = 0; i < count; i++) {
            mSelectedItems.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return mAreas.size() > 0 ? mAreas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse their ViewHolder, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_location_view, null);
            holder = new ViewHolder();
            holder.mLocationName = (TextView) convertView.findViewById(R.id.location_name);
            holder.mAddrName = (TextView) convertView.findViewById(R.id.location_addr);
            holder.mCheckPos = (ImageView) convertView.findViewById(R.id.position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = (PoiItem) getItem(position);
        holder.mLocationName.setText(item.getTitle());
        // The two strings are joined with no separator: city "A" and snippet "B" give "AB".
        holder.mAddrName.setText(item.getCityName()+item.getSnippet());
        // Each row is explicitly set to VISIBLE or INVISIBLE, so a recycled row never keeps a
        // stale check mark.
        if (position == mSelectedPosition) {
            holder.mCheckPos.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckPos.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only one row shows the check icon; changing the position redraws the list.
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setItemSelected(int selectedPosition, boolean flag) {
        mSelectedItems.put(selectedPosition, flag);
        notifyDataSetChanged();
    }
    public void setCity(String city){
        this.cityName = city;
    }
    public void setStreet(String street) {
        this.mStreet = street;
    }
    static class ViewHolder {
        TextView mLocationName;
        TextView mAddrName;
        ImageView mCheckPos;
    }
}
