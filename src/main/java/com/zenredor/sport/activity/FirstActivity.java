/*
 * Shows a three-page introduction in a ViewPager and starts app initialisation when the user keeps
 * scrolling on the last page. onBindData inflates the pages, sizes three images on each from the
 * screen width, and attaches a WaitDialog to the main layout. The page listener then drives a
 * small state counter. On its second scroll callback on the last page, it shows the dialog and
 * starts InitTools with the activity's handler.
 */
package com.zenredor.sport.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.FirstAdapter;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.tools.InitTools;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends BaseActivity {
    @XML(id = R.id.content_vp)
    private ViewPager vp;
    @XML(id = R.id.main_ly)
    private RelativeLayout ly_main;
    /**
     * Created in onBindData and dereferenced by the scroll listener, so it has to exist before the
     * user can reach the last page.
     */
    private WaitDialog d_wait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_first);
    }

    @Override
    public void onBindData() {
        super.onBindData();

        // List order is page order: indexes 0 to 2 match paper_first1 to paper_first3, and index 2
        // is the page the scroll listener watches.
        List<View> list = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        list.add(inflater.inflate(R.layout.paper_first1, null));
        list.add(inflater.inflate(R.layout.paper_first2, null));
        list.add(inflater.inflate(R.layout.paper_first3, null));
        vp.setAdapter(new FirstAdapter(list));
        vp.setCurrentItem(0);

        // Every page gets the same three heights from SCREEN_WIDTH using integer division. For a
        // width of 1080 they are 270, 371 (11880/32) and 843 (27000/32). Multiplying before
        // dividing keeps the fractions from truncating to zero.
        ImageView im;
        im = ((ImageView) list.get(0).findViewById(R.id.top_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH / 4;
        im = ((ImageView) list.get(0).findViewById(R.id.bot_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 11 / 32;
        im = ((ImageView) list.get(0).findViewById(R.id.cen_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 25 / 32;

        im = ((ImageView) list.get(1).findViewById(R.id.top_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH / 4;
        im = ((ImageView) list.get(1).findViewById(R.id.bot_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 11 / 32;
        im = ((ImageView) list.get(1).findViewById(R.id.cen_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 25 / 32;

        im = ((ImageView) list.get(2).findViewById(R.id.top_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH / 4;
        im = ((ImageView) list.get(2).findViewById(R.id.bot_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 11 / 32;
        im = ((ImageView) list.get(2).findViewById(R.id.cen_im));
        im.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 25 / 32;

        d_wait = new WaitDialog(this);
        d_wait.addTo(ly_main);
    }

    /**
     * Set to -1 when not on the last page, 0 after one scroll callback there, and 1 once
     * initialisation has been started.
     */
    private int state = -1;

    @Override
    public void onBindListener() {
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Scrolling further on the last page starts initialisation once
                if (arg0 != 2) {
                    state = -1;
                } else {
                    if (state == -1) {
                        state = 0;
                    } else if (state == 0) {
                        // Once state is 1, further callbacks on page 2 do nothing. Scrolling back
                        // so the position drops below 2 resets it to -1, so reaching the end again
                        // repeats the two steps.
                        state = 1;
                        d_wait.show();
                        InitTools t=new InitTools(context(),handler);
                        t.start();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }
}
