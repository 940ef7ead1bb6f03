/*
 * Shows the text passed in the DATA extra under a title chosen by the TYPE extra. RULE, also used
 * when TYPE is absent, gives the rules title, and any other value gives the notice title. The back
 * image closes the screen with a fade-out.
 */
package com.zenredor.sport.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;

public class RuleActivity extends BaseActivity
{
    /**
     * Intent extra keys read by onBindData; callers put TYPE as an int and DATA as a String.
     */
    public static final String TYPE = "TYPE";
    public static final String DATA = "DATA";

    /**
     * Values for the TYPE extra; only RULE is compared against, so DETAIL or any other number
     * selects the notice title.
     */
    public static final int RULE = 0;
    public static final int DETAIL = 1;

    @XML(id = R.id.top_title_xt)
    private TextView xt_title;
    @XML(id = R.id.data_xt)
    private TextView xt_data;
    @XML(id = R.id.back_im)
    private ImageView im_back;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.activity_rule);
    }

    @Override
    public void onBindData()
    {
        super.onBindData();

        // RULE is also the default, so an intent without TYPE shows the rules title.
        if (getIntent().getIntExtra(TYPE, RULE) == RULE)
        {
            xt_title.setText("活动规则");
        }
        else
        {
            xt_title.setText("活动公告");
        }

        // A missing DATA extra gives null, which TextView shows as empty text.
        xt_data.setText(getIntent().getStringExtra(DATA));
    }

    @Override
    public void onBindListener()
    {
        im_back.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
                // No animation for the entering screen and alpha_out for this one as it closes.
                overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
            }
        });
    }

}
