/*
 * Copies four views from a layout into PersonalDynamicActivity's fields and clears them again when
 * unbinding.
 */
package com.zenredor.sport.dynamic;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.refresh.XListView;

public class PersonalDynamicActivity$$ViewBinder<T extends PersonalDynamicActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id, cast to the type of the field it fills and stored on the target.
   * The field name is passed with each lookup so that a missing or wrong-typed view is reported
   * against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.rl_action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.list_dynamic, "field 'mDynamicListView'");
    target.mDynamicListView = finder.castView(view, R.id.list_dynamic, "field 'mDynamicListView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_none, "field 'tv_none'");
    target.tv_none = finder.castView(view, R.id.tv_none, "field 'tv_none'");
  }

  /**
   * Sets the same four fields back to null, so the target no longer holds the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mDynamicListView = null;
    target.tv_title = null;
    target.tv_none = null;
  }
}
