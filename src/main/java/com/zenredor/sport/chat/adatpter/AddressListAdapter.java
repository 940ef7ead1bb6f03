/*
 * Lists PhoneBook contacts grouped under sort-letter headers, each row showing an avatar, name,
 * phone and a status button. getView reuses rows through a ViewHolder stored in the view's tag. It
 * shows a header only on the first entry of each letter group and maps the entry's getIsDAD code
 * to the button's text and look. A tap on the button passes that code, the phone and the friend id
 * to the listener set through setOnButtonClickListener. Headers mark the first position where a
 * letter occurs, so groups read correctly only when the list is ordered by sort letters.
 */
package com.zenredor.sport.chat.adatpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.bean.PhoneBook;

import java.util.List;

public class AddressListAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext = null;
    /**
     * Every method reads this list directly, so it must not be null, and each entry needs a
     * non-empty sort string because charAt(0) is taken from it.
     */
    private List<PhoneBook> phoneBookList = null;

    public AddressListAdapter(Context mContext, List<PhoneBook> list) {
        this.mContext = mContext;
        this.phoneBookList = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<PhoneBook> list) {
        // Keeps the caller's list reference rather than a copy, so later edits to that list appear
        // on the next redraw.
        this.phoneBookList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.phoneBookList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.phoneBookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final PhoneBook mContent = this.phoneBookList.get(position);
        // A new row inflates the layout and caches its child views in a holder set as the tag. A
        // recycled row just reads that holder back.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.item_addresslist, null);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_catalog);
            viewHolder.iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_telephone = (TextView) view.findViewById(R.id.tv_telephone);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            viewHolder.view = view.findViewById(R.id.view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AddressListAdapter.ViewHolder) view.getTag();
        }
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为此条目需要显示标题
        if (position == getPositionForSection(section)) {
            // With sort letters A, A, B at positions 0, 1 and 2, the first match for A is 0 and
            // for B is 2. Rows 0 and 2 therefore show the title and divider, and row 1 hides both.
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(mContent.getSortLetters());
        } else {
            viewHolder.tv_title.setVisibility(View.GONE);
            viewHolder.view.setVisibility(View.GONE);
        }
        // Shows the default head icon while the photo loads and again if loading fails.
        Glide.with(mContext).load(phoneBookList.get(position).getPhotoUrl())
                .placeholder(R.drawable.icon_default_teammember_head)
                .error(R.drawable.icon_default_teammember_head).into(viewHolder.iv_avatar);
        viewHolder.tv_name.setText(phoneBookList.get(position).getFriendName());
        viewHolder.tv_telephone.setText("电话：" + phoneBookList.get(position).getFriendPhone());

        // These defaults apply to any code outside 1 to 4: an empty label, colour 0 and background
        // 0.
        String str = "";
        int tc = 0;
        int bc = 0;
        switch (phoneBookList.get(position).getIsDAD()) {
            // Codes 1 and 2 both use white text on the button background and differ only in the
            // label, invite versus add.
            case 1:
                str = "邀请";
                tc = Color.WHITE;
                bc = R.drawable.bg_btn_addresslist;
                break;
            case 2:
                str = "添加";
                tc = Color.WHITE;
                bc = R.drawable.bg_btn_addresslist;
                break;
            // Codes 3 and 4 leave bc at 0, and setBackgroundResource(0) clears the background, so
            // already-added rows show grey text with no button shape.
            case 3:
                str = "已添加";
                tc = Color.parseColor("#666666");
                break;
            case 4:
                str = "已添加";
                tc = Color.parseColor("#666666");
                break;
        }
        viewHolder.tv_status.setText(str);
        viewHolder.tv_status.setTextColor(tc);
        viewHolder.tv_status.setBackgroundResource(bc);
        // A new listener is attached on every bind and replaces the recycled row's old one. At
        // click time it reads the current list at the position captured when the row was bound.
        // The listener field must be set before any tap arrives.
        viewHolder.tv_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onButtonClickListener(phoneBookList.get(position).getIsDAD(), phoneBookList.get(position).getFriendPhone(), phoneBookList.get(position).getFriendId());
            }
        });
        return view;

    }


    /**
     * Holds a row's child views so a recycled row skips findViewById.
     */
    final static class ViewHolder {
        TextView tv_title;
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_telephone;
        TextView tv_status;
        View view;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // For sort letters starting with "B" this returns 66, the value getPositionForSection
        // compares each entry's upper-cased first letter against.
        return phoneBookList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top on every call and returns the first matching index, or -1 when no
        // entry matches. The cost is linear in list size, and getView runs it once per row bound.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = phoneBookList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    @SuppressLint("DefaultLocale")
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 添加  和邀请的按钮点击事件的回调
     */
    public interface OnButtonClickListener {
        /**
         * isDAD carries the same code that chose the button label, so the receiver can tell an
         * invite tap from an add tap.
         */
        void onButtonClickListener(int isDAD, String pnone, String id);
    }

    public OnButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }
}
