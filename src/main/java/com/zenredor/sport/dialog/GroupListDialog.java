/*
 * Each of the three menu items starts the activity with its own mode and swaps the default
 * transition for a fade-in with no exit animation. It then hides the dialog, so the menu is gone
 * when the user returns. Tapping the outer layout only hides it.
 */
package com.zenredor.sport.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.EditGroupActivity;

/**
 * Menu that opens EditGroupActivity in one of three modes chosen by EDIT_TYPE: ADD, DEL or
 * RENAME.
 */
public class GroupListDialog extends WDialog {

	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.add_xt)
	private TextView xt_add;
	
	@XML(id=R.id.del_xt)
	private TextView xt_del;
	
	@XML(id=R.id.edit_xt)
	private TextView xt_edit;
	
	/**
	 * context must be an Activity. Each handler casts it for overridePendingTransition, and that
	 * cast throws only after startActivity has already run.
	 */
	public GroupListDialog(final Context context) {
		super(context, R.layout.dialog_group_list);
		xt_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditGroupActivity.class);
				intent.putExtra("EDIT_TYPE", EditGroupActivity.ADD);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				hide();
			}
		});
		xt_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditGroupActivity.class);
				intent.putExtra("EDIT_TYPE", EditGroupActivity.DEL);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				hide();
			}
		});
		xt_edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditGroupActivity.class);
				intent.putExtra("EDIT_TYPE", EditGroupActivity.RENAME);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				hide();
			}
		});
		ly_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}
	
}
