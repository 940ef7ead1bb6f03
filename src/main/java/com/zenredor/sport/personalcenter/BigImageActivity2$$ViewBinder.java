/*
 * Connects the back icon, the full-size image view and the two action labels of a
 * BigImageActivity2 layout to that activity's fields, and clears them again. bind finds each view
 * by id in the given source and casts it to the field's type. unbind nulls the four fields.
 */
package com.zenredor.sport.personalcenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class BigImageActivity2$$ViewBinder<T extends BigImageActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes bind fail.
    view = finder.findRequiredView(source, R.id.action_back, "field 'action_back'");
    target.action_back = finder.castView(view, R.id.action_back, "field 'action_back'");
    view = finder.findRequiredView(source, R.id.iv_bigimage, "field 'iv_bigimage'");
    target.iv_bigimage = finder.castView(view, R.id.iv_bigimage, "field 'iv_bigimage'");
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tv_setting'");
    target.tv_setting = finder.castView(view, R.id.tv_setting, "field 'tv_setting'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
  }

  @Override public void unbind(T target) {
    target.action_back = null;
    target.iv_bigimage = null;
    target.tv_setting = null;
    target.tv_delete = null;
  }
}
