/*
 * Binds thirteen view fields of a DynamicDetailActivity through ButterKnife's Finder. bind looks
 * up each view by resource id in the source, casts it to the field's declared type and assigns it.
 * unbind sets the same thirteen fields back to null.
 */
package com.zenredor.sport.dynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

/**
 * ButterKnife pairs this binder with the activity by its name, the activity's name plus
 * $$ViewBinder, and calls bind and unbind for each instance.
 */
public class DynamicDetailActivity$$ViewBinder<T extends com.zenredor.sport.dynamic.DynamicDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused, because each lookup result goes straight into its typed field.
    View view;
    // findRequiredView fails if no view has this id, and the quoted field name appears in that
    // error. The cast on the next line converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.rl_action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.rl_action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tv_all'");
    target.tv_all = finder.castView(view, R.id.tv_all, "field 'tv_all'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
    target.lv_comment = finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
    view = finder.findRequiredView(source, R.id.gv_head, "field 'gv_head'");
    target.gv_head = finder.castView(view, R.id.gv_head, "field 'gv_head'");
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rl_comment'");
    target.rl_comment = finder.castView(view, R.id.rl_comment, "field 'rl_comment'");
    // The field and id names differ here: the view with id pictures fills imageLayout.
    view = finder.findRequiredView(source, R.id.pictures, "field 'imageLayout'");
    target.imageLayout = finder.castView(view, R.id.pictures, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.rl_zan, "field 'rl_zan'");
    target.rl_zan = finder.castView(view, R.id.rl_zan, "field 'rl_zan'");
    view = finder.findRequiredView(source, R.id.rl_zan_, "field 'rl_zan_'");
    target.rl_zan_ = finder.castView(view, R.id.rl_zan_, "field 'rl_zan_'");
    // The lower-case id tv_zannum fills the camel-case field tv_zanNum.
    view = finder.findRequiredView(source, R.id.tv_zannum, "field 'tv_zanNum'");
    target.tv_zanNum = finder.castView(view, R.id.tv_zannum, "field 'tv_zanNum'");
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
    target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_all = null;
    target.iv_head = null;
    target.lv_comment = null;
    target.gv_head = null;
    target.rl_comment = null;
    target.imageLayout = null;
    target.rl_zan = null;
    target.rl_zan_ = null;
    target.tv_zanNum = null;
    target.iv_zan = null;
  }
}
