/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui.ui;

import android.support.v4.app.FragmentActivity;

import com.easemob.chat.EMChatManager;

/** 聊天界面的基类 */
public class EaseBaseActivity extends FragmentActivity {
	@Override
	protected void onResume() {
		super.onResume();
		EMChatManager.getInstance().activityResumed();
	}
}
