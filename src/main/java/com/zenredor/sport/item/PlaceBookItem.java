/*
 * Shows one bookable time slot and keeps its own booking state. initJs fills the time range, the
 * remaining count and the price from a JSON object and wires the plus, minus and select controls.
 * Count and remaining are stored only as the text of their TextViews and are parsed back on each
 * tap or read, so the count stays between 1 and the remaining number. The getters let a caller
 * gather the selected slots, their counts, time labels and prices.
 */
package com.zenredor.sport.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场馆
 * 预定列表的条目
 */
public class PlaceBookItem extends Widget {
    @XML(id = R.id.sel_im)
    private ImageView im_sel;
    @XML(id = R.id.item_time_xt)
    private TextView xt_time;
    @XML(id = R.id.minus_ly)
    private FrameLayout ly_minus;
    @XML(id = R.id.add_ly)
    private FrameLayout ly_add;
    @XML(id = R.id.count_xt)
    private TextView xt_count;
    @XML(id = R.id.rest_xt)
    private TextView xt_rest;
    @XML(id = R.id.price_xt)
    private TextView xt_price;

    /**
     * Whether the slot is picked for booking; it is toggled by tapping im_sel and can be cleared
     * by getSel.
     */
    private boolean sel = false;

    public PlaceBookItem(Context context) {
        super(context, R.layout.item_place_book);
    }

    /**
     * Must be called before any getter or tap, because it sets the count and price text that they
     * parse and attaches the listeners.
     */
    public void initJs(JSONObject js) throws JSONException {
        String start_time = js.getString("vptu_hh");
        // Drops everything from the last colon on, so "08:00:00" becomes "08:00"; a value with no
        // colon makes substring throw StringIndexOutOfBoundsException.
        start_time = start_time.substring(0, start_time.lastIndexOf(":"));
        String end_time = js.getString("vptu_hh_end");
        end_time = end_time.substring(0, end_time.lastIndexOf(":"));
        xt_time.setText(start_time + "-" + end_time);
        // Every slot starts at a count of 1, which is the lowest value the minus button allows.
        xt_count.setText("1");
        xt_rest.setText(js.getString("vptu_number"));
        // Appending "元" to the price means getMoney has to strip exactly one trailing character to
        // parse it back.
        xt_price.setText(js.getInt("vptu_price") + "元");

        ly_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int rest = Integer.parseInt(xt_rest.getText().toString());
                int count = Integer.parseInt(xt_count.getText().toString());
                // The count rises only while it is below the remaining number; for example, with 3
                // remaining the count stops at 3.
                if (count < rest) {
                    xt_count.setText("" + (count + 1));
                }
            }
        });
        ly_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(xt_count.getText().toString());
                // The count never drops below 1.
                if (count > 1) {
                    xt_count.setText("" + (count - 1));
                }
            }
        });
        im_sel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int rest = Integer.parseInt(xt_rest.getText().toString());
                // A tap selects only when the slot is unselected and something remains; any other
                // tap deselects, so a sold-out slot stays unselected.
                if ((!sel) && rest > 0) {
                    im_sel.setBackgroundResource(R.drawable.right);
                    sel = true;
                } else {
                    im_sel.setBackgroundResource(R.drawable.right_unclick);
                    sel = false;
                }
            }

        });
    }

    /**
     * Before answering, this clears the selection if the count exceeds the remaining number; for
     * example, with 0 remaining and a count of 1 it returns false and resets the icon.
     */
    public boolean getSel() {
        int rest = Integer.parseInt(xt_rest.getText().toString());
        int count = Integer.parseInt(xt_count.getText().toString());
        if (rest < count) {
            im_sel.setBackgroundResource(R.drawable.right_unclick);
            sel = false;
        }
        return sel;
    }

    public int getCount() {
        return Integer.parseInt(xt_count.getText().toString());
    }

    public String getTime() {
        return xt_time.getText().toString();
    }

    public int getMoney(){
        String price = xt_price.getText().toString();
        // For the text "30元", removing the last character leaves "30", so the result is 30.
        return  Integer.parseInt(price.substring(0, price.length() -1));
    }

}
