/*
 * Connects each widget field of a UserProfileActivity to its view in the inflated layout, and
 * later releases those references. bind runs one lookup-and-cast pair per field and reuses a
 * single local view variable; it must run after the layout has been set on the source. unbind sets
 * the same fields back to null so the activity stops holding the views. The ids, field names and
 * cast types here must stay in step with the @Bind annotations on the activity, so renaming a
 * field or changing a widget type means changing both places.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class UserProfileActivity$$ViewBinder<T extends UserProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills every bound field on target from views found under source. The method is one fixed
   * sequence, so adding a field means adding one findRequiredView call and one castView call, each
   * with the same id and the same quoted description.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing view as an error rather than returning null, and the
    // quoted text names the field in the resulting message. Every id listed here therefore has to
    // exist in the layout that was set before binding.
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.action_more, "field 'mActionMore'");
    target.mActionMore = (ImageView) finder.castView(view, R.id.action_more, "field 'mActionMore'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.nav_title, "field 'mTitle'");
    // The id tv_nickname_value is stored in mDongDongNum; because the field and id names differ,
    // this line and the matching annotation are the only places that define the pairing.
    view = finder.findRequiredView(source, R.id.tv_nickname_value, "field 'mDongDongNum'");
    target.mDongDongNum = (TextView) finder.castView(view, R.id.tv_nickname_value, "field 'mDongDongNum'");
    view = finder.findRequiredView(source, R.id.tv_area_value, "field 'mArea'");
    target.mArea = (TextView) finder.castView(view, R.id.tv_area_value, "field 'mArea'");
    view = finder.findRequiredView(source, R.id.tv_sex_value, "field 'mSex'");
    target.mSex = (TextView) finder.castView(view, R.id.tv_sex_value, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.tv_age_value, "field 'mAge'");
    target.mAge = (TextView) finder.castView(view, R.id.tv_age_value, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.ll_connect, "field 'll_connect'");
    target.ll_connect = (LinearLayout) finder.castView(view, R.id.ll_connect, "field 'll_connect'");
    view = finder.findRequiredView(source, R.id.rl_remark_value, "field 'mLayoutRemark'");
    target.mLayoutRemark = (RelativeLayout) finder.castView(view, R.id.rl_remark_value, "field 'mLayoutRemark'");
    view = finder.findRequiredView(source, R.id.tv_remark_value_value, "field 'mRemark'");
    target.mRemark = (TextView) finder.castView(view, R.id.tv_remark_value_value, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.rl_telephone, "field 'mLayoutTelphone'");
    target.mLayoutTelphone = (RelativeLayout) finder.castView(view, R.id.rl_telephone, "field 'mLayoutTelphone'");
    view = finder.findRequiredView(source, R.id.tv_telephone_value, "field 'mTelphone'");
    // castView checks that the found view fits the declared type. The telephone value is cast to
    // EditText here, so a layout that turned it into a plain TextView would fail at bind time.
    target.mTelphone = (EditText) finder.castView(view, R.id.tv_telephone_value, "field 'mTelphone'");
    view = finder.findRequiredView(source, R.id.btn_call, "field 'btn_call'");
    target.btn_call = (TextView) finder.castView(view, R.id.btn_call, "field 'btn_call'");
    view = finder.findRequiredView(source, R.id.rl_discribe, "field 'mLayoutOneWord'");
    target.mLayoutOneWord = (RelativeLayout) finder.castView(view, R.id.rl_discribe, "field 'mLayoutOneWord'");
    view = finder.findRequiredView(source, R.id.tv_discribe_value, "field 'mDescribe'");
    target.mDescribe = (EditText) finder.castView(view, R.id.tv_discribe_value, "field 'mDescribe'");
    view = finder.findRequiredView(source, R.id.tv_sign_value, "field 'mSign'");
    target.mSign = (TextView) finder.castView(view, R.id.tv_sign_value, "field 'mSign'");
    view = finder.findRequiredView(source, R.id.rl_report, "field 'mBtnReport'");
    target.mBtnReport = (RelativeLayout) finder.castView(view, R.id.rl_report, "field 'mBtnReport'");
    view = finder.findRequiredView(source, R.id.layout_remark, "field 'mLayoutRemarkLabel'");
    target.mLayoutRemarkLabel = (LinearLayout) finder.castView(view, R.id.layout_remark, "field 'mLayoutRemarkLabel'");
    // The chat, add and call controls (tv_chat, tv_add, btn_call) are bound as TextView, so the
    // activity attaches its click listeners to plain text views.
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'mBtnChat'");
    target.mBtnChat = (TextView) finder.castView(view, R.id.tv_chat, "field 'mBtnChat'");
    view = finder.findRequiredView(source, R.id.gv_head, "field 'gv_head'");
    target.gv_head = (GridView) finder.castView(view, R.id.gv_head, "field 'gv_head'");
    view = finder.findRequiredView(source, R.id.gv_mysport, "field 'gv_mysport'");
    target.gv_mysport = (GridView) finder.castView(view, R.id.gv_mysport, "field 'gv_mysport'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'mBtnAdd'");
    target.mBtnAdd = (TextView) finder.castView(view, R.id.tv_add, "field 'mBtnAdd'");
    view = finder.findRequiredView(source, R.id.user_dynamic, "field 'mLayoutDynamic'");
    target.mLayoutDynamic = (RelativeLayout) finder.castView(view, R.id.user_dynamic, "field 'mLayoutDynamic'");
    view = finder.findRequiredView(source, R.id.rl_meet_info, "field 'mLayoutMeetInfo'");
    target.mLayoutMeetInfo = (RelativeLayout) finder.castView(view, R.id.rl_meet_info, "field 'mLayoutMeetInfo'");
    view = finder.findRequiredView(source, R.id.tv_meetinfo_value, "field 'mMeetInfoValue'");
    target.mMeetInfoValue = (EditText) finder.castView(view, R.id.tv_meetinfo_value, "field 'mMeetInfoValue'");
    view = finder.findRequiredView(source, R.id.iv_arrow_remark, "field 'mArrowRemarkName'");
    target.mArrowRemarkName = (ImageView) finder.castView(view, R.id.iv_arrow_remark, "field 'mArrowRemarkName'");
    view = finder.findRequiredView(source, R.id.iv_arrow_meet_info, "field 'mArrowRemarkMeetInfo'");
    target.mArrowRemarkMeetInfo = (ImageView) finder.castView(view, R.id.iv_arrow_meet_info, "field 'mArrowRemarkMeetInfo'");
    view = finder.findRequiredView(source, R.id.iv_arrow_oneword, "field 'mArrowRemarkOneWord'");
    target.mArrowRemarkOneWord = (ImageView) finder.castView(view, R.id.iv_arrow_oneword, "field 'mArrowRemarkOneWord'");
    view = finder.findRequiredView(source, R.id.sc_userprofile, "field 'sc_userprofile'");
    target.sc_userprofile = (ScrollView) finder.castView(view, R.id.sc_userprofile, "field 'sc_userprofile'");
    // The field view is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  /**
   * Clears the same fields bind set, in the same order, so that after unbinding the activity no
   * longer references the views. Any field added to bind needs a matching null assignment here.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mActionMore = null;
    target.mTitle = null;
    target.mDongDongNum = null;
    target.mArea = null;
    target.mSex = null;
    target.mAge = null;
    target.ll_connect = null;
    target.mLayoutRemark = null;
    target.mRemark = null;
    target.mLayoutTelphone = null;
    target.mTelphone = null;
    target.btn_call = null;
    target.mLayoutOneWord = null;
    target.mDescribe = null;
    target.mSign = null;
    target.mBtnReport = null;
    target.mLayoutRemarkLabel = null;
    target.mBtnChat = null;
    target.gv_head = null;
    target.gv_mysport = null;
    target.mBtnAdd = null;
    target.mLayoutDynamic = null;
    target.mLayoutMeetInfo = null;
    target.mMeetInfoValue = null;
    target.mArrowRemarkName = null;
    target.mArrowRemarkMeetInfo = null;
    target.mArrowRemarkOneWord = null;
    target.sc_userprofile = null;
    target.view = null;
  }
}
