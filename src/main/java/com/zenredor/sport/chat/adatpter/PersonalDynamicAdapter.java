/*
 * Renders a list of FindDyqBodyBean records as rows with up to four layouts, and each record's
 * item string picks its row's layout. getItemViewType turns item into a view type. getView
 * inflates a layout and tags it with a holder for that type only when no recycled view is passed
 * in, and a second switch then fills the holder from the record. The list given to the constructor
 * is kept by reference and read on every call, so rows change only by editing that list. The
 * font-size preference is read only when a row view is created, so a changed setting reaches only
 * newly inflated rows.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.bean.FindDyqBodyBean;
import com.zenredor.sport.util.PreferenceUtil;

import java.util.List;

/**
 * 个人动态适配器
 */
public class PersonalDynamicAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied; getCount and every bind read it directly, so it must be
     * non-null and its size must match what the ListView was last told.
     */
    private List<FindDyqBodyBean> findDyqBodyList;
    /**
     * Assigned from mContext each time a row view is inflated rather than once in the constructor;
     * it is only used inside getView.
     */
    private LayoutInflater inflater;

    public PersonalDynamicAdapter(Context mContext, List<FindDyqBodyBean> findDyqBodyList) {
        this.mContext = mContext;
        this.findDyqBodyList = findDyqBodyList;
    }

    @Override
    public int getCount() {
        return findDyqBodyList.size();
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
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 3). ListView hands getView only
        // recycled views of the same type, which is what makes the getTag casts below match their
        // holders.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // item is parsed as a decimal integer and shifted to a zero base. "1" gives type 0 (text
        // row), "2" gives 1 (photo grid), "3" gives 2 (image with text), and "4" gives 3, which
        // the default branches handle. A non-numeric item throws NumberFormatException.
        return Integer.parseInt(findDyqBodyList.get(position).getItem()) - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching itemViewType gets assigned; the other two stay null and are
        // never touched for this row.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        int itemViewType = getItemViewType(position);
        // No recycled view: inflate the layout for this type, look up its child views once, and
        // store the holder as the view's tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (itemViewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_personaldynamic1_new, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    // A font scale above 1.0, such as 1.15, limits the content to one line with no
                    // extra spacing. At 1.0 or below it allows two lines with 15 px added between
                    // lines, since setLineSpacing takes an added amount and a multiplier of 1.
                    if (PreferenceUtil.getCurrentFontSize(mContext) > 1.0f) {
                        holder1.tv_content.setMaxLines(1);
                        holder1.tv_content.setLineSpacing(0, 1);
                    } else {
                        holder1.tv_content.setMaxLines(2);
                        holder1.tv_content.setLineSpacing(15, 1);
                    }
                    holder1.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    convertView.setTag(holder1);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_personaldynamic2_new, parent, false);
                    holder2 = new ViewHolder2();
                    holder2.gv_head = (GridView) convertView.findViewById(R.id.gv_head);
                    // Turning off clickable, pressed and enabled on the grid keeps the grid itself
                    // from reacting to taps inside the row.
                    holder2.gv_head.setClickable(false);
                    holder2.gv_head.setPressed(false);
                    holder2.gv_head.setEnabled(false);
                    holder2.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    convertView.setTag(holder2);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_personaldynamic3_new, parent, false);
                    holder3 = new ViewHolder3();
                    holder3.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                    holder3.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    // Uses a higher threshold than type 0 (1.1 instead of 1.0) and changes only
                    // the spacing, so the line limit comes from the layout. A scale of 1.05, for
                    // example, still gets the 15 px spacing here.
                    if (PreferenceUtil.getCurrentFontSize(mContext) > 1.1f) {
                        holder3.tv_content.setLineSpacing(0, 1);
                    } else {
                        holder3.tv_content.setLineSpacing(15, 1);
                    }
                    holder3.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    convertView.setTag(holder3);
                    break;
                default:
                    // Type 3 (item "4") inflates a different layout but reuses ViewHolder1, so it
                    // is bound exactly like type 0.
                    convertView = inflater.inflate(R.layout.item_personaldynamic1_old, parent, false);
                    holder1 = new ViewHolder1();
                    holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    if (PreferenceUtil.getCurrentFontSize(mContext) > 1.0f) {
                        holder1.tv_content.setMaxLines(1);
                        holder1.tv_content.setLineSpacing(0, 1);
                    } else {
                        holder1.tv_content.setMaxLines(2);
                        holder1.tv_content.setLineSpacing(15, 1);
                    }
                    holder1.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    convertView.setTag(holder1);
                    break;
            }
        } else {
            // Recycled view: its tag already holds the holder made for this same type, so it is
            // cast back instead of searching the view tree again.
            switch (itemViewType) {
                case 0:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 1:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case 2:
                    holder3 = (ViewHolder3) convertView.getTag();
                    break;
                default:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
            }
        }
        //赋值
        switch (itemViewType) {
            // Binding runs for new and recycled views alike, so each view shown must be set here,
            // or a reused row would keep the previous record's values.
            case 0:
                holder1.tv_content.setText(findDyqBodyList.get(position).getDyq_content());
                holder1.tv_date.setText(findDyqBodyList.get(position).getCreate_times());
                break;
            case 1:
                // A new GridViewAdapter is built on every bind, wrapping this record's photo list
                // with the grid cell layout.
                holder2.gv_head.setAdapter(new GridViewAdapter(mContext, findDyqBodyList.get(position).getList_photos(), R.layout.item_personaldynamic_gridview));
                holder2.tv_date.setText(findDyqBodyList.get(position).getCreate_times());
                break;
            case 2:
                holder3.tv_content.setText(findDyqBodyList.get(position).getDyq_content());
                holder3.tv_date.setText(findDyqBodyList.get(position).getCreate_times());
                // The image is requested only when the record has at least one photo. The first
                // URL is loaded through Glide, with a placeholder drawable shown until the image
                // arrives.
                if (findDyqBodyList != null && findDyqBodyList.size() != 0 && findDyqBodyList.get(position).getList_photos().size() != 0) {
                    Glide.with(mContext).load(findDyqBodyList.get(position).getList_photos().get(0)).placeholder(R.drawable.bg_image_personaldynamic1).into(holder3.iv_head);
                }
                break;
            default:
                holder1.tv_content.setText(findDyqBodyList.get(position).getDyq_content());
                holder1.tv_date.setText(findDyqBodyList.get(position).getCreate_times());
                break;
        }
        return convertView;
    }

    /**
     * Shared by view type 0 and the default type 3, since both layouts expose the same content and
     * date views.
     */
    public class ViewHolder1 { // 类型1
        TextView tv_content;
        TextView tv_date;
    }

    public class ViewHolder2 { // 类型2
        TextView tv_date;
        GridView gv_head;
    }

    public class ViewHolder3 { // 类型3
        ImageView iv_head;
        TextView tv_content;
        TextView tv_date;
    }

    public class ViewHolder4 { // 类型4

    }
}
