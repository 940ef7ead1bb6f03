/*
 * Looks up each of a RegistFragment's six annotated views in the given source by its layout id and
 * stores it, cast to the field's type, in the matching field; unbind clears the same six fields.
 * Every lookup goes through findRequiredView, so a layout missing any of these ids makes bind fail
 * instead of leaving a field null.
 */
package com.zenredor.sport.account;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class RegistFragment$$ViewBinder<T extends RegistFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id names the target field, so a failed lookup or cast reports
   * which field could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode'");
    target.btnSendCode = finder.castView(view, R.id.btn_send_code, "field 'btnSendCode'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_telphone, "field 'etTelphone'");
    target.etTelphone = finder.castView(view, R.id.et_telphone, "field 'etTelphone'");
    view = finder.findRequiredView(source, R.id.et_password_confirm, "field 'et_password_confirm'");
    target.et_password_confirm = finder.castView(view, R.id.et_password_confirm, "field 'et_password_confirm'");
    view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
    target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
  }

  /**
   * After this, code that still reads these fields must check for null first, as the phone field's
   * text watcher does.
   */
  @Override public void unbind(T target) {
    target.btnSendCode = null;
    target.etCode = null;
    target.etPassword = null;
    target.etTelphone = null;
    target.et_password_confirm = null;
    target.cb_agree = null;
  }
}
