/*
 * Wires the edit-remark screen's views into an EditRemarkFragment: bind looks up each view by
 * resource id in the given source and assigns it to the matching field, and unbind nulls the same
 * nine fields. bind must run after the layout exists, and unbind lets the fragment drop its view
 * references once they are no longer needed.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class EditRemarkFragment$$ViewBinder<T extends EditRemarkFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds a view by id and then casts it to the field's declared type.
   * findRequiredView fails with an error naming the quoted field if the id is absent from source,
   * so a layout missing any of these nine ids cannot be bound.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.top_title_xt, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.top_title_xt, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.rl_remark_name, "field 'mLayoutRemarkName'");
    target.mLayoutRemarkName = finder.castView(view, R.id.rl_remark_name, "field 'mLayoutRemarkName'");
    view = finder.findRequiredView(source, R.id.remark_name, "field 'mRemarkName'");
    target.mRemarkName = finder.castView(view, R.id.remark_name, "field 'mRemarkName'");
    view = finder.findRequiredView(source, R.id.rl_remark_one_word, "field 'mLayoutRemarkOneWrod'");
    target.mLayoutRemarkOneWrod = finder.castView(view, R.id.rl_remark_one_word, "field 'mLayoutRemarkOneWrod'");
    view = finder.findRequiredView(source, R.id.rl_remark_meet_infos, "field 'mLayoutRemarkEncounterRecords'");
    target.mLayoutRemarkEncounterRecords = finder.castView(view, R.id.rl_remark_meet_infos, "field 'mLayoutRemarkEncounterRecords'");
    view = finder.findRequiredView(source, R.id.remark_meet_infos, "field 'mRemarkEncounterRecords'");
    target.mRemarkEncounterRecords = finder.castView(view, R.id.remark_meet_infos, "field 'mRemarkEncounterRecords'");
    view = finder.findRequiredView(source, R.id.rl_remark_telphone, "field 'mLayoutRemarkTelphone'");
    target.mLayoutRemarkTelphone = finder.castView(view, R.id.rl_remark_telphone, "field 'mLayoutRemarkTelphone'");
    view = finder.findRequiredView(source, R.id.remark_telphone, "field 'mRemarkTelphone'");
    target.mRemarkTelphone = finder.castView(view, R.id.remark_telphone, "field 'mRemarkTelphone'");
  }

  /**
   * Clears every field set in bind, in the same order, so no view stays reachable through the
   * fragment.
   */
  public void unbind(T target) {
    target.mBack = null;
    target.mNavTitle = null;
    target.mLayoutRemarkName = null;
    target.mRemarkName = null;
    target.mLayoutRemarkOneWrod = null;
    target.mLayoutRemarkEncounterRecords = null;
    target.mRemarkEncounterRecords = null;
    target.mLayoutRemarkTelphone = null;
    target.mRemarkTelphone = null;
  }
}
