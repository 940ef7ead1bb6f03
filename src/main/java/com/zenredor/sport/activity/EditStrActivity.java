/*
 * Edits one line of text, either a signature or a nickname. The mode comes from the int extra
 * under TYPE, and the starting text comes from the string extra under DATA. onBindData sets the
 * title, description, hint and length cap for the chosen mode. The save button returns the edited
 * text to the caller under DATA with RESULT_OK, while the back button finishes without setting a
 * result.
 */
package com.zenredor.sport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.widget.MyEditText;

public class EditStrActivity extends BaseActivity {
    @XML(id = R.id.back_im)
    private ImageView im_back;
    @XML(id = R.id.title_xt)
    private TextView xt_title;
    @XML(id = R.id.edit_bt_xt)
    private TextView xt_edit_bt;
    @XML(id = R.id.name_et)
    private MyEditText et_name;
    @XML(id = R.id.des_xt)
    private TextView xt_des;

    /**
     * Intent key for the mode, whose value is EDIT_SIGN or EDIT_NAME.
     */
    public static final String TYPE = "TYPE";
    public static final int EDIT_SIGN = 0;
    public static final int EDIT_NAME = 1;

    /**
     * Intent key used both for the incoming starting text and for the text sent back on save.
     */
    public static final String DATA = "DATA";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_edit_str);
    }

    @Override
    public void onBindData() {
        super.onBindData();

        // Any TYPE value other than EDIT_SIGN, including an unknown one, falls into the nickname
        // branch with a cap of 10.
        if (getIntent().getIntExtra("TYPE", EDIT_SIGN)==EDIT_SIGN) {
            xt_title.setText("签名");
            xt_des.setText("请保持签名长度不超过15个汉字或30个英文");
            et_name.setHint("请输入签名");
            et_name.setMaxCount(15);
        } else {
            xt_title.setText("昵称");
            xt_des.setText("请保持昵称长度不超过10个汉字或20个英文");
            et_name.setHint("请输入昵称");
            et_name.setMaxCount(10);
        }

        // If the caller passed no DATA, getStringExtra yields null and that null goes straight to
        // setText.
        et_name.setText(getIntent().getStringExtra(DATA));
    }

    @Override
    public void onBindListener() {
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Replaces the default exit transition with a fade-out.
                overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
            }
        });

        xt_edit_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text=et_name.getText().toString();
                // A nickname may not be empty; an empty signature is allowed
                if (text.equals("")&&getIntent().getIntExtra("TYPE", EDIT_NAME)==EDIT_NAME) {
                    Toast.makeText(context(), "输入昵称后再保存哦！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i=new Intent();
                i.putExtra(DATA, text);
                // Finishing without this call, as the back button does, leaves the caller with the
                // default RESULT_CANCELED and no text.
                EditStrActivity.this.setResult(Activity.RESULT_OK, i);
                finish();
            }

        });
    }
}
