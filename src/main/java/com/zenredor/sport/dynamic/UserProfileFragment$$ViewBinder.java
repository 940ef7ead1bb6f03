/*
 * Connects each view field of a UserProfileFragment to the view with the matching resource ID in
 * the given source, and later clears those fields. bind finds each view with findRequiredView and
 * then uses castView to convert it to the field's declared type before assigning it. The quoted
 * field name sent with each call is only used to name the field in the exception ButterKnife
 * throws when a view is missing or has the wrong type. unbind nulls the same fields so the
 * fragment drops its references to the old layout. The IDs here must match the @Bind annotations
 * in UserProfileFragment and the views in its layout.
 */
package com.zenredor.sport.dynamic;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

/**
 * Generic over T, so the same binder also works for subclasses of the fragment; it writes the
 * fields directly, so they must not be private.
 */
public class UserProfileFragment$$ViewBinder<T extends com.zenredor.sport.dynamic.UserProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind in the fragment's inflaterView, with source being the inflated
   * root view; one local is reused for all 21 lookups, and if any lookup throws, the fields after
   * it stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.rl_action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tv_dongyouquan, "field 'tv_dongyouquan'");
    target.tv_dongyouquan = finder.castView(view, R.id.tv_dongyouquan, "field 'tv_dongyouquan'");
    // The view with ID tv_nickname_value is stored in mDongDongNumber; the fragment writes the
    // user's ddh into it.
    view = finder.findRequiredView(source, R.id.tv_nickname_value, "field 'mDongDongNumber'");
    target.mDongDongNumber = finder.castView(view, R.id.tv_nickname_value, "field 'mDongDongNumber'");
    view = finder.findRequiredView(source, R.id.tv_sign_value, "field 'mSignValue'");
    target.mSignValue = finder.castView(view, R.id.tv_sign_value, "field 'mSignValue'");
    view = finder.findRequiredView(source, R.id.tv_area_value, "field 'mAreaValue'");
    target.mAreaValue = finder.castView(view, R.id.tv_area_value, "field 'mAreaValue'");
    view = finder.findRequiredView(source, R.id.tv_sex_value, "field 'mSexValue'");
    target.mSexValue = finder.castView(view, R.id.tv_sex_value, "field 'mSexValue'");
    view = finder.findRequiredView(source, R.id.tv_age_value, "field 'mAgeValue'");
    target.mAgeValue = finder.castView(view, R.id.tv_age_value, "field 'mAgeValue'");
    // This ID has the doubled suffix tv_remark_value_value, and it must match the layout exactly
    // or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.tv_remark_value_value, "field 'mRemarkValue'");
    target.mRemarkValue = finder.castView(view, R.id.tv_remark_value_value, "field 'mRemarkValue'");
    view = finder.findRequiredView(source, R.id.tv_telephone_value, "field 'mTelphoneValue'");
    target.mTelphoneValue = finder.castView(view, R.id.tv_telephone_value, "field 'mTelphoneValue'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.gv_head, "field 'gv_head'");
    target.gv_head = finder.castView(view, R.id.gv_head, "field 'gv_head'");
    view = finder.findRequiredView(source, R.id.gv_mysport, "field 'gv_mysport'");
    target.gv_mysport = finder.castView(view, R.id.gv_mysport, "field 'gv_mysport'");
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'll_remark'");
    target.ll_remark = finder.castView(view, R.id.ll_remark, "field 'll_remark'");
    view = finder.findRequiredView(source, R.id.rl_report, "field 'rl_report'");
    target.rl_report = finder.castView(view, R.id.rl_report, "field 'rl_report'");
    view = finder.findRequiredView(source, R.id.tv_connect, "field 'tv_connect'");
    target.tv_connect = finder.castView(view, R.id.tv_connect, "field 'tv_connect'");
    view = finder.findRequiredView(source, R.id.ll_connect, "field 'll_connect'");
    target.ll_connect = finder.castView(view, R.id.ll_connect, "field 'll_connect'");
    view = finder.findRequiredView(source, R.id.tv_meetinfo_value, "field 'tv_meetinfo_value'");
    target.tv_meetinfo_value = finder.castView(view, R.id.tv_meetinfo_value, "field 'tv_meetinfo_value'");
    view = finder.findRequiredView(source, R.id.tv_discribe_value, "field 'tv_discribe_value'");
    target.tv_discribe_value = finder.castView(view, R.id.tv_discribe_value, "field 'tv_discribe_value'");
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'tv_chat'");
    target.tv_chat = finder.castView(view, R.id.tv_chat, "field 'tv_chat'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
    view = finder.findRequiredView(source, R.id.sc_userprofile, "field 'sc_userprofile'");
    target.sc_userprofile = finder.castView(view, R.id.sc_userprofile, "field 'sc_userprofile'");
  }

  /**
   * Nulls the same 21 fields that bind assigns, in the same order; any field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.tv_dongyouquan = null;
    target.mDongDongNumber = null;
    target.mSignValue = null;
    target.mAreaValue = null;
    target.mSexValue = null;
    target.mAgeValue = null;
    target.mRemarkValue = null;
    target.mTelphoneValue = null;
    target.tv_title = null;
    target.gv_head = null;
    target.gv_mysport = null;
    target.ll_remark = null;
    target.rl_report = null;
    target.tv_connect = null;
    target.ll_connect = null;
    target.tv_meetinfo_value = null;
    target.tv_discribe_value = null;
    target.tv_chat = null;
    target.tv_add = null;
    target.sc_userprofile = null;
  }
}
