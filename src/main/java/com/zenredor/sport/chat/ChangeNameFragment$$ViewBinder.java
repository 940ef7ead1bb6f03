/*
 * Binds the six view fields of a ChangeNameFragment: the back container, title, done button,
 * label, input box and character counter. bind finds each view by resource id as a required view,
 * casts it to the field's type and assigns it. unbind sets all six fields back to null. The quoted
 * field names only label the binder's error messages, so the fragment may use these fields only
 * after bind and before unbind.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class ChangeNameFragment$$ViewBinder<T extends ChangeNameFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds one view in source by id and casts it. For example, et_input becomes the
   * EditText mEditContent that the fragment reads on Done.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.rl_action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mBtnFinish'");
    target.mBtnFinish = finder.castView(view, R.id.tv_done, "field 'mBtnFinish'");
    view = finder.findRequiredView(source, R.id.label_left, "field 'mLabel'");
    target.mLabel = finder.castView(view, R.id.label_left, "field 'mLabel'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEditContent'");
    target.mEditContent = finder.castView(view, R.id.et_input, "field 'mEditContent'");
    view = finder.findRequiredView(source, R.id.edit_num, "field 'mTextNum'");
    target.mTextNum = finder.castView(view, R.id.edit_num, "field 'mTextNum'");
  }

  /**
   * Clears every field set in bind, in the same order, so no view stays reachable through the
   * fragment.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mNavTitle = null;
    target.mBtnFinish = null;
    target.mLabel = null;
    target.mEditContent = null;
    target.mTextNum = null;
  }
}
