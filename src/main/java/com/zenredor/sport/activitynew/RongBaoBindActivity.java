/*
 * Shows the rongbao_code1 layout and, when its next button is pressed, opens
 * RongbaoPayOverActivity.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zenredor.sport.R;

public class RongBaoBindActivity extends Activity {

	private Button nextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongbao_code1);
		nextBtn = (Button) findViewById(R.id.nextBut);
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(RongBaoBindActivity.this,
						RongbaoPayOverActivity.class);
				startActivity(intent);
				// Finishing here removes this screen from the back stack, so going back from the
				// result screen skips it.
				finish();
			}
		});
	}
}
