/*
 * Butter Knife binder for SportInterestActivity: bind looks up three required views by ID in the
 * source and assigns them to the activity's package-visible fields, and unbind sets those fields
 * back to null.
 */
package com.zenredor.sport.personalcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class SportInterestActivity$$ViewBinder<T extends SportInterestActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view0, "field 'view0'");
    target.view0 = view;
    view = finder.findRequiredView(source, R.id.action_more, "field 'action_more'");
    // castView converts the found view to the field's declared type, TextView here and ImageView
    // for action_back.
    target.action_more = finder.castView(view, R.id.action_more, "field 'action_more'");
    view = finder.findRequiredView(source, R.id.action_back, "field 'action_back'");
    target.action_back = finder.castView(view, R.id.action_back, "field 'action_back'");
  }

  @Override public void unbind(T target) {
    target.view0 = null;
    target.action_more = null;
    target.action_back = null;
  }
}
