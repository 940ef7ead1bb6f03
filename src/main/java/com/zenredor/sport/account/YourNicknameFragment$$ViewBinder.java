/*
 * Looks up the view with id et_input in the given source, casts it to the field's type and stores
 * it in the target's et_input field; unbind sets that field back to null.
 */
package com.zenredor.sport.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class YourNicknameFragment$$ViewBinder<T extends YourNicknameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
    target.et_input = finder.castView(view, R.id.et_input, "field 'et_input'");
  }

  @Override
  public void unbind(T target) {
    target.et_input = null;
  }
}
