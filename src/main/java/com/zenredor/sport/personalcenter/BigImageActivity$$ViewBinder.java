/*
 * Connects the views of a BigImageActivity layout to that activity's fields, and disconnects them
 * again. bind looks up each view by resource id in the given source and casts it to the field's
 * declared type. This covers the back icon, the two action labels, the page counter and the pager.
 * unbind sets the same five fields back to null.
 */
package com.zenredor.sport.personalcenter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class BigImageActivity$$ViewBinder<T extends BigImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a source without any one of these ids makes bind fail,
    // naming the quoted field.
    view = finder.findRequiredView(source, R.id.action_back, "field 'action_back'");
    target.action_back = finder.castView(view, R.id.action_back, "field 'action_back'");
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tv_setting'");
    target.tv_setting = finder.castView(view, R.id.tv_setting, "field 'tv_setting'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.tv_page, "field 'tv_page'");
    target.tv_page = finder.castView(view, R.id.tv_page, "field 'tv_page'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.action_back = null;
    target.tv_setting = null;
    target.tv_delete = null;
    target.tv_page = null;
    target.viewPager = null;
  }
}
