/*
 * Hosts the coach screen. It loads the coach layout and shows a TeamFragment when created. Action
 * callbacks are ignored, and back pops the current fragment and then closes the activity.
 */
package com.zenredor.sport.coach.coach;

import android.net.Uri;
import android.os.Bundle;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;
import com.zenredor.sport.coach.team.TeamFragment;

public class CoachActivity extends BaseActivity implements OnActionListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach);
		switchToForgment(new TeamFragment());
	}
	@Override
	public void onActionListener(Uri uri) {
	}
	@Override
	public void onBackPressed() {
		// The activity finishes on every back press, after the current fragment is popped.
		popCurrentFragment();
		finish();
	}
}
