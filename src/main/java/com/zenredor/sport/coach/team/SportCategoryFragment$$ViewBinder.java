/*
 * Wires SportCategoryFragment's three annotated view fields to views in an inflated layout, and
 * later clears them. bind looks up each required id in source, failing with the quoted field name
 * if it is absent, and casts the view into the target field. unbind sets the same fields back to
 * null.
 */
package com.zenredor.sport.coach.team;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class SportCategoryFragment$$ViewBinder<T extends com.zenredor.sport.coach.team.SportCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.list_sport_category, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_sport_category, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'action_more'");
    target.action_more = finder.castView(view, R.id.iv_more, "field 'action_more'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mListView = null;
    target.action_more = null;
  }
}
