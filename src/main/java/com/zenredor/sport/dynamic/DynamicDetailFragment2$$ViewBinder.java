/*
 * Connects each widget field of DynamicDetailFragment2 to a view in the given layout, and later
 * drops those references. bind looks up every id through the Finder, which fails when a required
 * view is missing, then casts the view to the field's declared type. unbind sets the same thirteen
 * fields back to null. Both methods cover the same field set, so a new bound field needs an entry
 * in each.
 */
package com.zenredor.sport.dynamic;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.DynamicImageLayout;

/**
 * The type bound is tied to DynamicDetailFragment2 so the binder can assign that fragment's
 * package-private fields directly.
 */
public class DynamicDetailFragment2$$ViewBinder<T extends com.zenredor.sport.dynamic.DynamicDetailFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup-and-cast pair must use the same id, or the
    // cast reports a mismatch for the wrong view.
    View view;
    // The quoted text names the target field and is used only in the error raised when the view is
    // absent or has another type.
    view = finder.findRequiredView(source, R.id.rl_action_back, "field 'mBack'");
    target.mBack = (RelativeLayout) finder.castView(view, R.id.rl_action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tv_all'");
    target.tv_all = (TextView) finder.castView(view, R.id.tv_all, "field 'tv_all'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = (ImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lv_comment'");
    target.lv_comment = (ListView) finder.castView(view, R.id.lv_comment, "field 'lv_comment'");
    view = finder.findRequiredView(source, R.id.gv_head, "field 'gv_head'");
    target.gv_head = (GridView) finder.castView(view, R.id.gv_head, "field 'gv_head'");
    view = finder.findRequiredView(source, R.id.rl_comment, "field 'rl_comment'");
    target.rl_comment = (RelativeLayout) finder.castView(view, R.id.rl_comment, "field 'rl_comment'");
    // The id is pictures but the field is imageLayout, so the label names the field, not the id.
    view = finder.findRequiredView(source, R.id.pictures, "field 'imageLayout'");
    target.imageLayout = (DynamicImageLayout) finder.castView(view, R.id.pictures, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.rl_zan, "field 'rl_zan'");
    target.rl_zan = (RelativeLayout) finder.castView(view, R.id.rl_zan, "field 'rl_zan'");
    view = finder.findRequiredView(source, R.id.rl_zan_, "field 'rl_zan_'");
    target.rl_zan_ = (RelativeLayout) finder.castView(view, R.id.rl_zan_, "field 'rl_zan_'");
    // The id is spelled tv_zannum while the field is tv_zanNum; both spellings must stay as they
    // are.
    view = finder.findRequiredView(source, R.id.tv_zannum, "field 'tv_zanNum'");
    target.tv_zanNum = (TextView) finder.castView(view, R.id.tv_zannum, "field 'tv_zanNum'");
    view = finder.findRequiredView(source, R.id.iv_zan, "field 'iv_zan'");
    target.iv_zan = (ImageView) finder.castView(view, R.id.iv_zan, "field 'iv_zan'");
  }

  @Override
  public void unbind(T target) {
    // After this the fragment holds no view references, so the fields are valid only between bind
    // and unbind.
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
