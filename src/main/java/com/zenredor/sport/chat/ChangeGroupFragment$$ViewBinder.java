/*
 * Binds the five view fields of a ChangeGroupFragment from its layout. bind looks up each view by
 * resource id as a required view, casts it to the field's type and assigns it. unbind clears the
 * same five fields. The quoted field name is only the label used in the binder's error messages,
 * so bind must run before the fragment touches any of these fields.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class ChangeGroupFragment$$ViewBinder<T extends ChangeGroupFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up one view by id in source and casts it to the target field's
   * declared type, such as ImageView for mBack.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'mBtnRight'");
    target.mBtnRight = finder.castView(view, R.id.right_btn, "field 'mBtnRight'");
    view = finder.findRequiredView(source, R.id.rl_add_new_group, "field 'mLayoutAddGroup'");
    target.mLayoutAddGroup = finder.castView(view, R.id.rl_add_new_group, "field 'mLayoutAddGroup'");
    view = finder.findRequiredView(source, R.id.list_group, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_group, "field 'mListView'");
  }

  /**
   * Clears the same fields that bind set, so the fragment stops holding the views after its layout
   * is gone.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mNavTitle = null;
    target.mBtnRight = null;
    target.mLayoutAddGroup = null;
    target.mListView = null;
  }
}
