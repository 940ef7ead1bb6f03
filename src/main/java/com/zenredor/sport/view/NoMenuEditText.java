/*
 * An EditText that keeps the copy and paste menu from appearing: long press is off, the selection
 * action mode refuses to start, and every context menu item id is swallowed.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * 不弹出复制、粘贴菜单的输入框
 */
public class NoMenuEditText extends EditText {

	public NoMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setLongClickable(false);
		setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Returning false stops the action mode from being created, so no selection
				// toolbar appears.
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}
		});
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Reports every id as handled without acting on it, so cut, copy, paste and select all do
		// nothing.
		return true;
	}
}
