/*
 * Looks up the action_more and nav_title views of a SportInterestFragment's layout and stores them
 * in its two fields, failing if either id is missing; unbind clears both fields again.
 */
package com.zenredor.sport.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class SportInterestFragment$$ViewBinder<T extends SportInterestFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_more, "field 'action_more'");
    target.action_more = finder.castView(view, R.id.action_more, "field 'action_more'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
  }

  /**
   * Releases both view references once the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.action_more = null;
    target.mNavTitle = null;
  }
}
