/*
 * ButterKnife view binder for AboutUsActivity. bind looks up each required view by id in the
 * source and casts it into the matching target field; a missing view makes findRequiredView throw
 * rather than leave the field null. unbind clears the same fields.
 */
package com.zenredor.sport.personalcenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error message raised if the id is absent.
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    view = finder.findRequiredView(source, R.id.tv_discribe, "field 'tv_discribe'");
    target.tv_discribe = finder.castView(view, R.id.tv_discribe, "field 'tv_discribe'");
    view = finder.findRequiredView(source, R.id.ll_update, "field 'll_update'");
    target.ll_update = finder.castView(view, R.id.ll_update, "field 'll_update'");
  }

  /**
   * Clears the references so the activity's views are no longer held through these fields.
   */
  @Override public void unbind(T target) {
    target.tv_version = null;
    target.tv_update = null;
    target.tv_discribe = null;
    target.ll_update = null;
  }
}
