/*
 * Confirms a member-card payment with a single list line built from the OrderDone sent by
 * VipPayActivity. It then opens Paynew with that OrderDone and which set to 2, either when the
 * user taps the finish layout or after a 5000 ms delay. The isAuto flag is shared between the
 * click handler and the delayed task, so a tap stops the timer from opening Paynew a second time.
 * The title-bar back button just finishes this screen.
 */
package com.zenredor.sport.activitynew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.adapternew.VipPayModeAdapter;
import com.zenredor.sport.entitynew.OrderDone;

import java.util.ArrayList;
import java.util.List;

public class VipPayMode extends BaseActivity {
	
	private Intent intent;

	private LinearLayout layout_finish; 
	private ImageButton titlebar_back;
	private ListView listView;
	private VipPayModeAdapter vipAdapter;
	private List<String> list = new ArrayList<String>();
	private OrderDone orderDone;
	private long delay=5000;
	private MyRunnable myRunnable;
	private boolean isAuto =true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_paymode);
		intent=getIntent();
		// The key matches the one VipPayActivity writes. Without this extra orderDone is null and
		// the next getVenue_name call throws.
		orderDone = (OrderDone) intent.getSerializableExtra("orderDone");
		
		layout_finish = (LinearLayout) findViewById(R.id.finish);
		titlebar_back=(ImageButton) findViewById(R.id.include_back_titlebar);
		listView = (ListView) findViewById(R.id.vip_list);
		// Builds the line from the venue name and total price, for example 30.0 is printed as
		// "30.0".
		list.add("已经通过你在[ "+orderDone.getVenue_name()+" ]的会员卡为您支付了"+orderDone.getUoi_total_price()+"元");
		vipAdapter = new VipPayModeAdapter(list, VipPayMode.this);
		listView.setAdapter(vipAdapter);
		initview();
	}

	private void initview() {
		
		myRunnable = new MyRunnable();
		// The Handler is created on the UI thread, so MyRunnable.run executes there as a plain
		// Runnable. It never starts as a separate thread even though it extends Thread.
		Handler handler = new Handler();
		handler.postDelayed(myRunnable, delay );
		
		layout_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Must be cleared before leaving, so that when the delayed run() fires it skips
				// its own launch.
				isAuto =false;
				// Blocks a second tap from starting Paynew twice; onResume turns it back on.
				layout_finish.setClickable(false);
				Intent intent = new Intent(VipPayMode.this,Paynew.class);
				intent.putExtra("orderDone", orderDone);
				intent.putExtra("which", 2);
				startActivity(intent);
				finish();
			}
		});
		titlebar_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		layout_finish.setClickable(true);
	}

	// Opens the payment result page automatically unless the user already did
	private class MyRunnable extends Thread{
		@Override
		public void run() {
			// Reads the flag set by the finish click. Both run on the main thread, so no
			// synchronization is needed.
			if(isAuto){
				Intent intent = new Intent(VipPayMode.this,Paynew.class);
				intent.putExtra("orderDone", orderDone);
				intent.putExtra("which", 2);
				startActivity(intent);
				finish();
			}
		}
	}
}
