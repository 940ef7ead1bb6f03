/*
 * Shows the new account's ddh value from SportApplication.user. Its login button sets
 * MainActivity's static login flag, opens MainActivity and finishes this screen with a fade-in
 * transition.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;

public class RegisterSucActivity extends BaseActivity
{

    @XML(id = R.id.num_xt)
    private TextView xt_num;
    @XML(id = R.id.login_bt)
    private Button bt_login;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.activity_register_suc);
    }

    @Override
    public void onBindData()
    {
        super.onBindData();

        xt_num.setText(SportApplication.user.getString("ddh"));
    }

    @Override
    public void onBindListener()
    {
        bt_login.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The flag is static, so it is set on the class before the start instead of being
                // passed in the intent.
                MainActivity.IS_LOGIN = true;
                startActivity(new Intent(context(), MainActivity.class));
                finish();
                // Applied after finish: alpha_in for the screen being opened, no_anim for this
                // one.
                overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
            }
        });
    }
}
