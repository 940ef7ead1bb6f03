/*
 * A booking row widget from item_my_book. The setters fill the place name, the image, a price line
 * with a red amount and a status label. setType picks the label and shows the pay button only for
 * status 6. Tapping the row opens BookInfoActivity with the booking id, and tapping pay broadcasts
 * the pay info to BookListActivity.BROAD with type PAY.
 */
package com.zenredor.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.BookInfoActivity;
import com.zenredor.sport.activity.BookListActivity;

public class MyBookAdapter extends Widget {

    @XML(id = R.id.main_ly) private RelativeLayout ly_main;

    @XML(id = R.id.place_im) private ImageView im_place;

    @XML(id = R.id.place_name_xt) private TextView xt_place;

    @XML(id = R.id.cen_xt) private TextView xt_cen;

    @XML(id = R.id.bot_xt) private TextView xt_bot;

    @XML(id = R.id.pay_bt) private Button bt_pay;

    public MyBookAdapter(Context context) {
        super(context, R.layout.item_my_book, true);
    }

    public void setName(String name){
        xt_place.setText(name);
    }

    /**
     * The name and the 总价： label are set first; the price is then appended as a span coloured
     * 0xffdb1e1e over its whole length, so price 120 appends a red "120元".
     */
    public void setCen(String name,int price){
        xt_cen.setText(name + "     总价：");
        SpannableString price_text = new SpannableString(price+"元");
        ForegroundColorSpan red_span = new ForegroundColorSpan(0xffdb1e1e);
        price_text.setSpan(red_span, 0, price_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        xt_cen.append(price_text);
    }

    /**
     * Codes 1 to 6 map to labels, and 3 and 5 both read 已关闭; any other value changes neither the
     * label nor the pay button's visibility.
     */
    public void setType(int type){
        switch (type){
            case 1:xt_bot.setText("已付款");bt_pay.setVisibility(View.GONE);break;
            case 2:xt_bot.setText("已消费");bt_pay.setVisibility(View.GONE);break;
            case 3:xt_bot.setText("已关闭");bt_pay.setVisibility(View.GONE);break;
            case 4:xt_bot.setText("已过期");bt_pay.setVisibility(View.GONE);break;
            case 5:xt_bot.setText("已关闭");bt_pay.setVisibility(View.GONE);break;
            case 6:xt_bot.setText("未付款");bt_pay.setVisibility(View.VISIBLE);break;
        }
    }

    public void setBookId(int id){
        // The id is stored as an Integer tag and sent as the String extra "ID", so 42 becomes
        // "42".
        ly_main.setTag(id);
        ly_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookInfoActivity.class);
                intent.putExtra("ID",v.getTag().toString());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
            }
        });
    }

    public void setPayInfo(String info){
        // The pay info sits in the button's tag and is read when the button is clicked, so a later
        // call replaces what is sent.
        bt_pay.setTag(info);
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookListActivity.BROAD);
                // The payment info is broadcast for BookListActivity to handle.
                intent.putExtra("BROAD_DATA",v.getTag().toString());
                intent.putExtra("BROAD_TYPE",BookListActivity.PAY);
                context.sendBroadcast(intent);
            }
        });
    }

    public void setIm(String url){
        // Passes place_default to UIImage along with the image path and the widget's handler.
        UIImage.setNetImage(context, im_place, url, Const.PATH_IMG, R.drawable.place_default, handler);
    }

}
