/*
 * Shows an update prompt built from a JSON string passed in the launching intent's "data" extra,
 * taking the download address from "updateUrl" and the text from "updateMsg". The download helper
 * is prepared with that address during onCreate, before the user chooses anything. Both buttons
 * record the update time in preferences and close the screen; only the confirm button also clears
 * the stored update flag and asks the helper to show a notification.
 */
package com.zenredor.sport.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.download.DownloadPidget;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashVersionActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.main_ly)
    RelativeLayout ly_main;
    @Bind(R.id.content_ly)
    RelativeLayout ly_content;
    @Bind(R.id.cancle_bt)
    Button bt_cancel;
    @Bind(R.id.ok_bt)
    Button bt_ok;
    @Bind(R.id.content_xt)
    TextView xt_content;
    private String msg;
    private String url = "";
    private DownloadPidget pidget = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_version);
        // Binding has to happen before initView, because the button fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        String data = getIntent().getStringExtra("data");
        initView();
        try {
            // If parsing fails, url keeps its empty default and msg stays null; since updateUrl is
            // read first, a missing updateMsg still leaves url set.
            JSONObject obj = new JSONObject(data);
            url = obj.getString("updateUrl");
            msg = obj.getString("updateMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        xt_content.setText(msg);
        // The helper is created unconditionally, so onClick can use pidget without a null check
        // even when parsing failed.
        pidget = new DownloadPidget(this, R.drawable.icon_logo, getString(R.string.app_name));
        pidget.setDownload(url, Util.PATH_IMG);
    }

    private void initView() {
        bt_cancel.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel only stamps the update time; the update flag is left as it was.
            case R.id.cancle_bt:
                PreferenceUtil.saveUpdateTime(this);
                finish();
                break;
            case R.id.ok_bt:
                // Confirm stamps the time, clears the update flag, then shows the notification
                // before the activity finishes.
                PreferenceUtil.saveUpdateTime(this);
                PreferenceUtil.saveIsUpdate(this, false);
                pidget.showNotification(getString(R.string.hint_add_black_success));
                finish();
                break;
        }
    }
}
