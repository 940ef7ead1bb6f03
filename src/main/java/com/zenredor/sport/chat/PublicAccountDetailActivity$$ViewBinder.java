/*
 * Binds the detail screen's views into its fields and releases them again. bind looks up each
 * required view by resource ID in source and casts it to the field's type, and unbind clears the
 * same eight fields.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

/**
 * T may be the detail activity or a subclass; bind writes straight into its package-visible
 * fields, so those fields cannot be private.
 */
public class PublicAccountDetailActivity$$ViewBinder<T extends PublicAccountDetailActivity>
    implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast in two steps; the quoted field name is the description the
   * finder uses when it reports a missing or mistyped view.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.iv_back, "field 'mBack'");
    
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_nickname, "field 'mUserName'");
    
    view = finder.findRequiredView(source, R.id.tv_dongdonghao_value, "field 'mDongDongAccount'");
    target.mDongDongAccount = finder.castView(view, R.id.tv_dongdonghao_value, "field 'mDongDongAccount'");
    
    view = finder.findRequiredView(source, R.id.tv_discribe_value, "field 'mVenueDesc'");
    target.mVenueDesc = finder.castView(view, R.id.tv_discribe_value, "field 'mVenueDesc'");
    
    view = finder.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention'");
    target.mBtnAttention = finder.castView(view, R.id.btn_attention, "field 'mBtnAttention'");
    
    view = finder.findRequiredView(source, R.id.rl_report, "field 'mLayoutReport'");
    target.mLayoutReport = finder.castView(view, R.id.rl_report, "field 'mLayoutReport'");
    
    view = finder.findRequiredView(source, R.id.gv_service, "field 'gv_service'");
    target.gv_service = finder.castView(view, R.id.gv_service, "field 'gv_service'");
    
    view = finder.findRequiredView(source, R.id.iv_service, "field 'iv_service'");
    target.iv_service = finder.castView(view, R.id.iv_service, "field 'iv_service'");
    
  }

  /**
   * Nulls every field that bind assigned, so no view reference outlives the layout.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mUserName = null;
    target.mDongDongAccount = null;
    target.mVenueDesc = null;
    target.mBtnAttention = null;
    target.mLayoutReport = null;
    target.gv_service = null;
    target.iv_service = null;
    
  }
}
