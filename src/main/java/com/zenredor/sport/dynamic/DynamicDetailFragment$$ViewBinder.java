/*
 * Binds the detail fragment's widget fields to views from its layout and clears them again. bind
 * looks up each required view by resource id in source, casts it to the field's declared type and
 * assigns it to target; unbind sets the same eighteen fields to null. The quoted "field '…'" text
 * is the description ButterKnife reports when a required view is missing or has the wrong type. So
 * bind must run after the layout is inflated, and the fragment must not touch these fields after
 * unbind.
 */
package com.zenredor.sport.dynamic;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.view.MyListView;

/**
 * Generic over T so subclasses of DynamicDetailFragment reuse the same field assignments, which
 * reach the package-private fields directly.
 */
public class DynamicDetailFragment$$ViewBinder<T extends DynamicDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local view is reused for every lookup. Each pair of lines finds the view and then
   * casts it, so a missing id or a wrong type stops binding at that field. tv_zanNum is bound to
   * R.id.tv_zannum; the field name and the id differ in case.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.rl_zan, "field 'rl_zan'");
    target.rl_zan = finder.castView(view, R.id.rl_zan, "field 'rl_zan'");
    view = finder.findRequiredView(source, R.id.rl_zan_, "field 'rl_zan_'");
    target.rl_zan_ = finder.castView(view, R.id.rl_zan_, "field 'rl_zan_'");
    view = finder.findRequiredView(source, R.id.tv_zannum, "field 'tv_zanNum'");
    target.tv_zanNum = finder.castView(view, R.id.tv_zannum, "field 'tv_zanNum'");
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
    target.iv_zan = finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'iv_picture'");
    target.iv_picture = finder.castView(view, R.id.iv_picture, "field 'iv_picture'");
    view = finder.findRequiredView(source, R.id.gv_pictures, "field 'gv_pictures'");
    target.gv_pictures = finder.castView(view, R.id.gv_pictures, "field 'gv_pictures'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.sc_teamdetail, "field 'sc_teamdetail'");
    target.sc_teamdetail = finder.castView(view, R.id.sc_teamdetail, "field 'sc_teamdetail'");
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
    target.tv_send = finder.castView(view, R.id.tv_send, "field 'tv_send'");
  }

  /**
   * Drops every reference bind set, so the fragment no longer holds views after its view is torn
   * down. Any later access to these fields sees null.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.tv_name = null;
    target.tv_content = null;
    target.tv_all = null;
    target.iv_head = null;
    target.lv_comment = null;
    target.gv_head = null;
    target.rl_comment = null;
    target.rl_zan = null;
    target.rl_zan_ = null;
    target.tv_zanNum = null;
    target.iv_zan = null;
    target.tv_time = null;
    target.iv_picture = null;
    target.gv_pictures = null;
    target.tv_delete = null;
    target.sc_teamdetail = null;
    target.tv_send = null;
  }
}
