/*
 * Shows the payment agreement screen. The next button proceeds to card-number entry only while the
 * agreement checkbox is ticked; otherwise it shows a toast and stays. When it proceeds, it
 * registers itself in the application's activity list without finishing.
 */
package com.zenredor.sport.activitynew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialognew.DialogCode1;

import java.util.ArrayList;
import java.util.List;

public class RongbaoPay extends Activity{
	private CheckBox btn_Box;
	private TextView changed_btn;
	private Button btn_next;
	
	ListView listView;
	List<String> list=new ArrayList<String>();
	View view;
	DialogCode1 dialog;
	TextView btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongbao_pay);
		findViewById();
	}

	private void findViewById() {
		btn_Box=(CheckBox) findViewById(R.id.box_pay);
		changed_btn=(TextView) findViewById(R.id.change_btn);
		btn_next=(Button) findViewById(R.id.next_btn);
		btn_Box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(btn_Box.isChecked()){
					btn_Box.setChecked(true);
				}
				else{
					btn_Box.setChecked(false);
				}
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checkbox state is read at click time, and an unticked box stops the flow
				// here.
				if(!btn_Box.isChecked()){
					Toast.makeText(RongbaoPay.this, "请同意安全协议", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent=new Intent();
				intent.setClass(RongbaoPay.this, RongBaoEnterActivity.class);
				startActivity(intent);
				// Added after the entry screen starts; since this screen is not finished, it stays
				// on the back stack as well as in the shared list.
				SportApplication.getInstance().getActivityList().add(RongbaoPay.this);
			}
		});
	}
}
