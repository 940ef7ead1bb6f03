/*
 * Looks up each of the activity's five bound views by id, casts it to the type of the matching
 * field and stores it there. unbind sets the same five fields back to null.
 */
package com.zenredor.sport.dynamic;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.refresh.XListView;

public class DYQActivity$$ViewBinder<T extends DYQActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from source, and the quoted field name goes into
    // its error message. castView does the same when the view's type does not fit the field.
    view = finder.findRequiredView(source, R.id.rl_action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.rl_action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.list_dynamic, "field 'mDynamicListView'");
    target.mDynamicListView = finder.castView(view, R.id.list_dynamic, "field 'mDynamicListView'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'tv_done'");
    target.tv_done = finder.castView(view, R.id.tv_done, "field 'tv_done'");
    view = finder.findRequiredView(source, R.id.tv_backcontent, "field 'tv_backcontent'");
    target.tv_backcontent = finder.castView(view, R.id.tv_backcontent, "field 'tv_backcontent'");
    view = finder.findRequiredView(source, R.id.include_inputfield, "field 'include_inputfield'");
    target.include_inputfield = finder.castView(view, R.id.include_inputfield, "field 'include_inputfield'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mDynamicListView = null;
    target.tv_done = null;
    target.tv_backcontent = null;
    target.include_inputfield = null;
  }
}
