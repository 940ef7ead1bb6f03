/*
 * Wait overlay dialog whose root layout swallows clicks; StrangerDialog adds one into its own
 * layout and shows it while a network request runs.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zenredor.sport.R;

public class WaitDialog extends WDialog {

	@XML(id = R.id.main_ly)
	private FrameLayout ly_main;

	public WaitDialog(Context context) {
		super(context, R.layout.dialog_wait);
		// Block clicks from reaching views underneath while waiting
		ly_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
