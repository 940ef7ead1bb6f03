/*
 * Binds the four view fields of NearByFragment by finding each required id in the source view and
 * casting it to the field's type, and clears them all on unbind.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.refresh.XListView;

public class NearByFragment$$ViewBinder<T extends NearByFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails, naming the field in its message, when the id is absent, so every
		// one of these ids must be present in the bound layout.
		view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
		target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
		view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
		target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
		view = finder.findRequiredView(source, R.id.tv_done, "field 'mBtnFilterate'");
		target.mBtnFilterate = finder.castView(view, R.id.tv_done, "field 'mBtnFilterate'");
		view = finder.findRequiredView(source, R.id.lv_sprotinterest, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.lv_sprotinterest, "field 'mListView'");
	}

	@Override
	public void unbind(T target) {
		// Setting each field to null drops the fragment's references to the bound views.
		target.mBack = null;
		target.mNavTitle = null;
		target.mBtnFilterate = null;
		target.mListView = null;
	}
}
