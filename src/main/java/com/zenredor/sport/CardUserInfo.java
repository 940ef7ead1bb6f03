/*
 * Screen showing the bound-card user layout, with all shared setup from BaseActivity.
 */
package com.zenredor.sport;

import android.os.Bundle;

/***
 * 绑定卡用户信息
 */
public class CardUserInfo extends BaseActivity{



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_user_info);
    }
}
