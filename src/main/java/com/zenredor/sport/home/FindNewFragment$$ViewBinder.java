/*
 * Connects the seven view fields of FindNewFragment to their views by resource id, and clears them
 * again. bind does a required lookup for each id, casts the view to the field's type and assigns
 * it. unbind sets the same seven fields back to null.
 */
package com.zenredor.sport.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class FindNewFragment$$ViewBinder<T extends FindNewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail immediately, and the quoted field text describes
    // the field in that error. castView reports a wrong view type with the same text.
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.nav_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
    target.mTvArea = finder.castView(view, R.id.tv_area, "field 'mTvArea'");
    view = finder.findRequiredView(source, R.id.tv_sport_type, "field 'mTvSportType'");
    target.mTvSportType = finder.castView(view, R.id.tv_sport_type, "field 'mTvSportType'");
    view = finder.findRequiredView(source, R.id.rl_area, "field 'mLayoutArea'");
    target.mLayoutArea = finder.castView(view, R.id.rl_area, "field 'mLayoutArea'");
    view = finder.findRequiredView(source, R.id.rl_sport, "field 'mLayoutSportCatetory'");
    target.mLayoutSportCatetory = finder.castView(view, R.id.rl_sport, "field 'mLayoutSportCatetory'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
    target.mBtnSearch = finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
  }

  /**
   * Runs when the fragment unbinds. Code that touches these fields after that sees null until the
   * next bind.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mTvArea = null;
    target.mTvSportType = null;
    target.mLayoutArea = null;
    target.mLayoutSportCatetory = null;
    target.mBtnSearch = null;
  }
}
