/*
 * A list row widget for a past account message, built from item_account_history_msg_info. initUI
 * reads the @XML fields right after super, so they must be bound by then; it scales the row, date
 * and image widths to the screen. Callers fill the row through the setters, and setClick makes a
 * tap open AccountMsgInfoActivity with the message string under "MSG".
 */
package com.zenredor.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.AccountMsgInfoActivity;

public class AccountHistotyMsgAdapter extends Widget {

    @XML(id = R.id.main_ly) private RelativeLayout ly_main;

    @XML(id = R.id.im) private ImageView im;

    @XML(id = R.id.title_xt) private TextView xt_title;

    @XML(id = R.id.content_xt) private TextView xt_content;

    @XML(id = R.id.day_xt) private TextView xt_day;

    public AccountHistotyMsgAdapter(Context context) {
        super(context, R.layout.item_account_history_msg_info, true);
        initUI();
    }

    private void initUI() {
        // Widths scale from a 320-unit design width with integer division; on a 720 px screen the
        // row is 720*290/320 = 652 px.
        ly_main.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 290 / 320;

        xt_day.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 270 / 320;

        im.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 270 / 320;
        // Height keeps a 536:298 aspect: a 720 px screen gives width 720*270/320 = 607 and height
        // 607*298/536 = 337 px.
        im.getLayoutParams().height = im.getLayoutParams().width * 298 / 536;

    }

    public void setTitle(String title) {
        xt_title.setText(title);
    }

    /**
     * Expects "YYYY-MM-DD", optionally followed by a space and a time, which is cut off; the
     * result reads YYYY年MM月DD日. Fewer than two dashes throws ArrayIndexOutOfBoundsException.
     */
    public void setDay(String day){
    	String tmp = day;
    	if(day.contains(" ")){
    		tmp = day.split(" ")[0];
    	}
    	String[] arr = tmp.split("-");
        xt_day.setText(arr[0] + "年" + arr[1] + "月" + arr[2] + "日");
    }

    public void setContent(String content){
        xt_content.setText(content);
    }

    public void setIm(String url) {
        UIImage.setNetImage(context, im, url, Const.PATH_IMG, handler);
    }

    public void setClick(final String msg) {
        ly_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The cast on the next line requires context to be an Activity for the fade-in
                // transition to be applied.
                Intent intent = new Intent(context, AccountMsgInfoActivity.class);
                intent.putExtra("MSG", msg);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
            }
        });
    }

}
