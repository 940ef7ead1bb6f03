/*
 * A list row widget for an account message, built from item_account_msg, with widths scaled to the
 * screen in initUI. setCoverClick stores the message string as the tag of both the row and the
 * cover button. A tap on the row opens AccountMsgInfoActivity with that message. A long press on
 * the cover button broadcasts it to AccountMsgActivity.BROAD as a DEL_MSG request.
 */
package com.zenredor.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.AccountMsgActivity;
import com.zenredor.sport.activity.AccountMsgInfoActivity;

public class AccountMsgAdapter extends Widget {

    @XML(id = R.id.main_ly) private RelativeLayout ly_main;

    @XML(id = R.id.title_xt) private TextView xt_title;

    @XML(id = R.id.im) private ImageView im;

    @XML(id = R.id.content_xt) private TextView xt_content;

    @XML(id = R.id.time_xt) private TextView xt_time;

    @XML(id = R.id.day_xt) private TextView xt_day;

    @XML(id = R.id.cover_bt) private Button bt_cover;

    public AccountMsgAdapter(Context context) {
        super(context, R.layout.item_account_msg, true);
        initUI();
    }

    private void initUI() {
        // Same 320-unit scaling as the history row: 290/320 of the screen for the row and 270/320
        // for the title, image and content.
        ly_main.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 290 / 320;

        xt_title.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 270 / 320;
        im.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 270 / 320;
        // Keeps a 536:298 aspect; on a 480 px screen the width is 480*270/320 = 405 and the height
        // 405*298/536 = 225 px.
        im.getLayoutParams().height = im.getLayoutParams().width * 298 / 536;
        xt_content.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 270 / 320;
    }

    public void setTime(String time) {
        xt_time.setText(time);
    }

    public void setTitle(String title) {
        xt_title.setText(title);
    }
    
    /**
     * Takes "YYYY-MM-DD" with an optional " time" suffix and shows YYYY年MM月DD日; input with fewer
     * than two dashes throws.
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

    /**
     * The message is kept in view tags and each listener reads its tag at click time, so calling
     * this again with another message replaces both the tags and the listeners.
     */
    public void setCoverClick(String msg){
        ly_main.setTag(msg);
        bt_cover.setTag(msg);
        ly_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountMsgInfoActivity.class);
                intent.putExtra("MSG", v.getTag().toString());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
            }
        });
        // Returning true consumes the long press; the broadcast carries BROAD_TYPE DEL_MSG and the
        // message as BROAD_DATA.
        bt_cover.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent broad = new Intent(AccountMsgActivity.BROAD);
                broad.putExtra("BROAD_TYPE", AccountMsgActivity.DEL_MSG);
                broad.putExtra("BROAD_DATA", v.getTag().toString());
                context.sendBroadcast(broad);
                return true;
            }
        });
    }

}
