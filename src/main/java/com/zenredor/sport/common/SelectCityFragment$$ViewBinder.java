/*
 * Looks up the city list view and the back button of a SelectCityFragment by id and stores them in
 * the fragment's fields. unbind clears both fields again.
 */
package com.zenredor.sport.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class SelectCityFragment$$ViewBinder<T extends SelectCityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so the
    // inflated layout must contain both views.
    view = finder.findRequiredView(source, R.id.lv_sprotinterest, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_sprotinterest, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mBack = null;
  }
}
