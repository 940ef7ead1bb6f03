/*
 * Shows an update prompt built from a JSON string passed under DATA. Its msg field becomes the
 * visible text, and data.apk_url is handed to a DownloadPidget with Const.PATH_IMG as the target.
 * Tapping outside the content box, or tapping cancel, closes the screen with a fade. The OK button
 * also closes it and posts a notification through the pidget.
 */
package com.zenredor.sport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.progess.download.DownloadPidget;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashVersionActivity extends BaseActivity {
    @XML(id = R.id.main_ly)
    private RelativeLayout ly_main;
    @XML(id = R.id.content_ly)
    private RelativeLayout ly_content;
    @XML(id = R.id.content_xt)
    private TextView xt_content;
    @XML(id = R.id.cancle_bt)
    private Button bt_cancel;
    @XML(id = R.id.ok_bt)
    private Button bt_ok;

    /**
     * Stays null until onBindData reaches its construction, so a JSONException thrown while
     * reading msg leaves it null.
     */
    private DownloadPidget pidget=null;

    private JSONObject js;
    public static final String DATA = "DATA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_flash_version);
    }

    @Override
    public void onBindData() {
        super.onBindData();

        try {
            // Expected shape is {"msg": ..., "data": {"apk_url": ...}}. getString and
            // getJSONObject throw JSONException when a key is missing, which lands in the catch
            // below.
            js=new JSONObject(getIntent().getStringExtra(DATA));
            xt_content.setText(js.getString("msg"));
            pidget = new DownloadPidget(context(),R.drawable.ic_launcher,getString(R.string.app_name));
            pidget.setDownload(js.getJSONObject("data").getString("apk_url"), Const.PATH_IMG);
        } catch (JSONException e) {
            // The exception is only logged, so the screen still opens, keeping whatever text the
            // layout already had.
            e.printStackTrace();
        }

    }

    @Override
    public void onBindListener() {
        ly_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
            }
        });
        // Consume clicks on the content so they don't close the screen
        ly_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
                // finish() only schedules the activity to close, so this call still runs after it.
                pidget.showNotification("开始下载资源");
            }
        });
    }

}
