/*
 * Binds the back button, more button, title and list fields of NewFriendActivity by finding each
 * required id in the source and casting it to the field's type, then clears them all on unbind.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.view.XListView;

public class NewFriendActivity$$ViewBinder<T extends NewFriendActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup is required, so the activity's layout must contain all four ids or binding
		// fails with the named field.
		view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
		target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
		view = finder.findRequiredView(source, R.id.action_more, "field 'mActionMore'");
		target.mActionMore = finder.castView(view, R.id.action_more, "field 'mActionMore'");
		view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
		target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
		view = finder.findRequiredView(source, R.id.lv_newfriends, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.lv_newfriends, "field 'mListView'");
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields releases the activity's references to the bound views.
		target.mBack = null;
		target.mActionMore = null;
		target.mNavTitle = null;
		target.mListView = null;
	}
}
