/*
 * Shows the redemption codes of an order, one row per Code, with texts and a verified mark that
 * depend on venue_product_type. For type 1 a row shows the place name and use time, and statuses
 * 2, 4 and 6 count as verified. For type 2 it shows the price with a yuan suffix and the third
 * title, and only status 2 counts. The constructor also resets the font scale of the context's
 * resources to 1.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.Code;

import java.util.ArrayList;

public class CodeListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Code> codeList;
    private Resources res;
    private int venue_product_type; //场馆类型1 专项（球场） 2 综合（健身房）

    public CodeListAdapter(Context mContext, ArrayList<Code> codeList, int venue_product_type) {
        super();
        this.mContext = mContext;
        this.codeList = codeList;
        this.venue_product_type = venue_product_type;
        // A fresh Configuration with fontScale 1 is applied to the context's Resources, so sp text
        // sizes resolved from them afterwards stop following the system font-size setting.
        Configuration config = new Configuration();
        res = mContext.getResources();
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    public int getCount() {
        return codeList.size();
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
        ViewHodler viewHodler;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_codelist_orderdetail,
                    null);
            viewHodler = new ViewHodler();
            viewHodler.tv_code = (TextView) convertView.findViewById(R.id.tv_code_codelist);
            viewHodler.tv_fieldname = (TextView) convertView.findViewById(R.id.tv_fieldname_codelist);
            viewHodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time_codelist);
            viewHodler.iv_verified = (ImageView) convertView.findViewById(R.id.iv_verified_codelist);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // The code text is set for every type, but place, time and mark are set only for types 1
        // and 2, so any other type leaves those views as the recycled row had them.
        viewHodler.tv_code.setText(codeList.get(position).getUod_code());
        if (venue_product_type == 1) { //1 场馆（球场）2 健身房课程
            viewHodler.tv_fieldname.setText(codeList.get(position).getUod_venue_place_name());
            viewHodler.tv_time.setText(codeList.get(position).getUod_use_time());

            // 状态为2、4、6时显示已验证标记
            if (codeList.get(position).getUod_order_status() != null
                    && (codeList.get(position).getUod_order_status().equals("2") || codeList.get(position).getUod_order_status().equals("4")
                    || codeList.get(position).getUod_order_status().equals("6"))) {
                // Reset to GONE otherwise, so a recycled row does not keep the mark for an
                // unverified item.
                viewHodler.iv_verified.setVisibility(View.VISIBLE);
            } else {
                viewHodler.iv_verified.setVisibility(View.GONE);
            }
        } else if (venue_product_type == 2) {
            // The price is joined to the string as Java prints it, so a price of 20.5 shows as
            // 20.5元.
            viewHodler.tv_fieldname.setText(codeList.get(position).getUod_product_price() + "元");
            viewHodler.tv_time.setText(codeList.get(position).getUoi_third_title());
            // The null check runs first so equals is never called on a missing status; unlike type
            // 1, a status of 4 or 6 shows no mark here.
            if (codeList.get(position).getUod_order_status() != null
                    && codeList.get(position).getUod_order_status().equals("2")) {
                viewHodler.iv_verified.setVisibility(View.VISIBLE);
            } else {
                viewHodler.iv_verified.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    static class ViewHodler {
        TextView tv_code;
        TextView tv_time;
        TextView tv_fieldname;
        ImageView iv_verified;
    }
}
