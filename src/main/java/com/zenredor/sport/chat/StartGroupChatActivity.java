/*
 * Hosts the steps of creating a group chat as fragments. The back action either pops fragments or
 * closes the activity, depending on how many fragments the support manager reports. When the first
 * step reports a group name, description and image URL through its edit listener, the activity
 * switches to the second-step fragment built from those values.
 */
package com.zenredor.sport.chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;

import java.util.List;

/**
 * 创建群聊activity
 */
public class StartGroupChatActivity extends BaseActivity implements OnActionListener ,StartGroupChatFragmentFirst.OnEditGroupChangeListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_chat);
        ButterKnife.bind(this);
    }

    @Override
    public void onActionListener(Uri uri) {
        if (uri.toString().equals("com.zenredor.sport.back")) {
            List<Fragment> frag = getSupportFragmentManager().getFragments();
            // With two non-null fragments, popCurrentFragment runs three times: once for each
            // entry in the loop and once after it. A null entry calls finish instead.
            if(frag.size() > 1){
                for(int i = 0 ;i < frag.size() ; i++){
                    if(frag.get(i) != null){
                        popCurrentFragment();
                    }else{
                        finish();
                    }
                }
                popCurrentFragment();
            }else{
                finish();
            }
        }
    }

    @Override
    public void onEditListener(String groupname, String groupDesc, String imageUrl) {
        // A new second-step fragment is built from the three values entered in the first step.
        switchToForgment(StartGroupChatSecondFragment.getInstance(groupname,groupDesc,imageUrl));
    }
}
