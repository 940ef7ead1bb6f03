/*
 * Binds the six views of the single-field edit screen onto an EditRemarkItemFragment and clears
 * them again in unbind. Each id is looked up in source and cast to its field's type.
 * findRequiredView reports the quoted field name if an id is missing, so the layout must contain
 * all six.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class EditRemarkItemFragment$$ViewBinder<T extends EditRemarkItemFragment> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.rl_action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.label_left, "field 'mLabel'");
    target.mLabel = finder.castView(view, R.id.label_left, "field 'mLabel'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mBtnFinish'");
    target.mBtnFinish = finder.castView(view, R.id.tv_done, "field 'mBtnFinish'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEditContent'");
    target.mEditContent = finder.castView(view, R.id.et_input, "field 'mEditContent'");
    view = finder.findRequiredView(source, R.id.edit_num, "field 'mTextNum'");
    target.mTextNum = finder.castView(view, R.id.edit_num, "field 'mTextNum'");
  }

  /**
   * Nulls the same six fields that bind set, releasing the fragment's references to the views.
   */
  public void unbind(T target) {
    target.mBack = null;
    target.mNavTitle = null;
    target.mLabel = null;
    target.mBtnFinish = null;
    target.mEditContent = null;
    target.mTextNum = null;
  }
}
