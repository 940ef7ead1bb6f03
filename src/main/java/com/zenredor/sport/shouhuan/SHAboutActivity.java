package com.zenredor.sport.shouhuan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;

/**
 * 关于手环：支持的手环与使用说明
 */
public class SHAboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shabout);
        ((TextView) findViewById(R.id.nav_title)).setText(R.string.title_shouhuan_about);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }
}
