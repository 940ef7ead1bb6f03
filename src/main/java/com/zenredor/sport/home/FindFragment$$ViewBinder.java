/*
 * Connects the six view fields of FindFragment to their views by resource id, and clears those
 * fields again. bind looks each id up in the source, casts the view to the field's type and stores
 * it. unbind nulls the same six fields, so the fragment keeps no views once its view is torn down.
 */
package com.zenredor.sport.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class FindFragment$$ViewBinder<T extends FindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is absent from the source. The quoted field text is
    // the description Butter Knife puts in that error, and castView uses it too when the view has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.nav_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rl_dongyouquan, "field 'mLayoutDYQ'");
    target.mLayoutDYQ = finder.castView(view, R.id.rl_dongyouquan, "field 'mLayoutDYQ'");
    view = finder.findRequiredView(source, R.id.rl_nearby, "field 'mLayoutNearBy'");
    target.mLayoutNearBy = finder.castView(view, R.id.rl_nearby, "field 'mLayoutNearBy'");
    view = finder.findRequiredView(source, R.id.action_more, "field 'actionMore'");
    target.actionMore = finder.castView(view, R.id.action_more, "field 'actionMore'");
    view = finder.findRequiredView(source, R.id.un_read_label, "field 'unReadLabel'");
    target.unReadLabel = finder.castView(view, R.id.un_read_label, "field 'unReadLabel'");
  }

  /**
   * Reached through ButterKnife.unbind in FindFragment.onDestroyView. After that, every one of
   * these fields reads null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTitle = null;
    target.mLayoutDYQ = null;
    target.mLayoutNearBy = null;
    target.actionMore = null;
    target.unReadLabel = null;
  }
}
