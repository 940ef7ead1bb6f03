/*
 * Copies views from the group settings layout into the matching fields of a GroupSettingActivity
 * and clears them again. bind looks up each of the 14 views by resource id and casts it to its
 * field's type. unbind sets those same 14 fields back to null. bind has to run before any of these
 * fields is read, and the fields should not be used after unbind.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

/**
 * Implements ButterKnife's ViewBinder for any subtype of GroupSettingActivity, so each field it
 * writes must be reachable from this package.
 */
public class GroupSettingActivity$$ViewBinder<T extends GroupSettingActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the layout root or the activity that finder searches. The quoted field name in each
   * call goes into ButterKnife's error message when a required view is absent, and the lookup then
   * fails instead of leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same local view is reused for every lookup; each castView call must pass the same id and
    // label as the findRequiredView call before it.
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    // castView returns the view as the field's declared type, here ImageView.
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.thumb_background, "field 'mThumbBackground'");
    target.mThumbBackground = finder.castView(view, R.id.thumb_background, "field 'mThumbBackground'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.nav_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.action_more, "field 'mMoreButton'");
    target.mMoreButton = finder.castView(view, R.id.action_more, "field 'mMoreButton'");
    view = finder.findRequiredView(source, R.id.group_name, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.arrow_of_group_name, "field 'mGroupNameArrow'");
    target.mGroupNameArrow = finder.castView(view, R.id.arrow_of_group_name, "field 'mGroupNameArrow'");
    view = finder.findRequiredView(source, R.id.arrow_of_group_desc, "field 'mGroupDescArrow'");
    target.mGroupDescArrow = finder.castView(view, R.id.arrow_of_group_desc, "field 'mGroupDescArrow'");
    view = finder.findRequiredView(source, R.id.group_desc, "field 'mGroupDesc'");
    target.mGroupDesc = finder.castView(view, R.id.group_desc, "field 'mGroupDesc'");
    view = finder.findRequiredView(source, R.id.layout_report, "field 'mLayoutReport'");
    target.mLayoutReport = finder.castView(view, R.id.layout_report, "field 'mLayoutReport'");
    view = finder.findRequiredView(source, R.id.rl_groupname, "field 'mLayoutGroupName'");
    target.mLayoutGroupName = finder.castView(view, R.id.rl_groupname, "field 'mLayoutGroupName'");
    view = finder.findRequiredView(source, R.id.rl_groupdiscribe, "field 'mLayoutGroupDesc'");
    target.mLayoutGroupDesc = finder.castView(view, R.id.rl_groupdiscribe, "field 'mLayoutGroupDesc'");
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'mBtnExit'");
    target.mBtnExit = finder.castView(view, R.id.btn_exit, "field 'mBtnExit'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.group_thumb, "field 'mGroupThumb'");
    target.mGroupThumb = finder.castView(view, R.id.group_thumb, "field 'mGroupThumb'");
  }

  /**
   * Nulls exactly the fields that bind set, so a new field must be added to both methods.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mThumbBackground = null;
    target.mTitle = null;
    target.mMoreButton = null;
    target.mGroupName = null;
    target.mGroupNameArrow = null;
    target.mGroupDescArrow = null;
    target.mGroupDesc = null;
    target.mLayoutReport = null;
    target.mLayoutGroupName = null;
    target.mLayoutGroupDesc = null;
    target.mBtnExit = null;
    target.mGridView = null;
    target.mGroupThumb = null;
  }
}
