/*
 * Binds one text row per venue configuration, showing its name, and reads names from the list
 * handed to the constructor, kept by reference.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.VenueConfig;

import java.util.List;

public class ConfigureListAdapter extends MyBaseAdapter<VenueConfig> {

    private Context mContext;
    private List<VenueConfig> configureList;

    public ConfigureListAdapter(Context mContext, List<VenueConfig> configureList) {
        super(mContext);
        this.mContext = mContext;
        this.configureList = configureList;
    }

    @Override
    public View getMyView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_configurelist_venuedetail,
                    null);
            viewHodler = new ViewHodler();
            viewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_configure);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // Position indexes configureList directly, while the row count comes from MyBaseAdapter,
        // so both must describe the same list or get throws IndexOutOfBoundsException.
        viewHodler.tv_name.setText(configureList.get(position).getName());
        return convertView;
    }

    static class ViewHodler {
        TextView tv_name;
    }
}
