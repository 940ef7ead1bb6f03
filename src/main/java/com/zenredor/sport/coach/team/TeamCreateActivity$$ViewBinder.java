/*
 * Wires each view field of TeamCreateActivity to its widget in the layout, following ButterKnife's
 * ViewBinder interface. bind looks up every id under source through the Finder, casts the view to
 * the field's declared type, and stores it on target. unbind sets the same fields back to null.
 * bind must run before the activity reads any of these fields. The two methods list the same
 * fields, so no field is left pointing at an old view tree after unbind.
 */
package com.zenredor.sport.coach.team;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.view.SuperGridView;

/**
 * The type bound T lets one binder serve TeamCreateActivity and any subclass, because it only
 * writes fields that the activity declares.
 */
public class TeamCreateActivity$$ViewBinder<T extends TeamCreateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines handles one field. findRequiredView raises an error quoting the given
   * description, such as field 'mBack', when the id is absent under source. castView turns the
   * plain View into the field's type and fails with the same description if the widget is of
   * another class. One local view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.iv_more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.team_characteristic_grid, "field 'mTeamCharactGrid'");
    target.mTeamCharactGrid = finder.castView(view, R.id.team_characteristic_grid, "field 'mTeamCharactGrid'");
    view = finder.findRequiredView(source, R.id.team_label_team_coach_grid, "field 'mTeamCoachGrid'");
    target.mTeamCoachGrid = finder.castView(view, R.id.team_label_team_coach_grid, "field 'mTeamCoachGrid'");
    view = finder.findRequiredView(source, R.id.team_label_team_leader_grid, "field 'mTeamLeaderGrid'");
    target.mTeamLeaderGrid = finder.castView(view, R.id.team_label_team_leader_grid, "field 'mTeamLeaderGrid'");
    // The id here is city_grid, but this field is the grid that setSpinnerDistrict in the activity
    // fills with districts.
    view = finder.findRequiredView(source, R.id.city_grid, "field 'mTeamDistrictGrid'");
    target.mTeamDistrictGrid = finder.castView(view, R.id.city_grid, "field 'mTeamDistrictGrid'");
    view = finder.findRequiredView(source, R.id.team_label_team_member_grid, "field 'mTeamMemberGrid'");
    target.mTeamMemberGrid = finder.castView(view, R.id.team_label_team_member_grid, "field 'mTeamMemberGrid'");
    view = finder.findRequiredView(source, R.id.grid_team_category, "field 'mTeamSportCategory'");
    target.mTeamSportCategory = finder.castView(view, R.id.grid_team_category, "field 'mTeamSportCategory'");
    view = finder.findRequiredView(source, R.id.team_introduce, "field 'mTeamIntroduce'");
    target.mTeamIntroduce = finder.castView(view, R.id.team_introduce, "field 'mTeamIntroduce'");
    // The RadioGroup and its two RadioButtons are bound separately. The activity's join setting
    // listens on the group and compares the checked id with team_join_need_agree.
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mTeamJoinGroup'");
    target.mTeamJoinGroup = finder.castView(view, R.id.radio_group, "field 'mTeamJoinGroup'");
    view = finder.findRequiredView(source, R.id.team_introduce_hint, "field 'mTeamIntroduceHint'");
    target.mTeamIntroduceHint = finder.castView(view, R.id.team_introduce_hint, "field 'mTeamIntroduceHint'");
    view = finder.findRequiredView(source, R.id.team_join_need_agree, "field 'mTeamJoinNeedAgree'");
    target.mTeamJoinNeedAgree = finder.castView(view, R.id.team_join_need_agree, "field 'mTeamJoinNeedAgree'");
    view = finder.findRequiredView(source, R.id.team_join_need_none, "field 'mTeamJoinNeedNone'");
    target.mTeamJoinNeedNone = finder.castView(view, R.id.team_join_need_none, "field 'mTeamJoinNeedNone'");
    view = finder.findRequiredView(source, R.id.sport_selected, "field 'mTeamSelectedSport'");
    target.mTeamSelectedSport = finder.castView(view, R.id.sport_selected, "field 'mTeamSelectedSport'");
    view = finder.findRequiredView(source, R.id.team_notice, "field 'mTeamNotice'");
    target.mTeamNotice = finder.castView(view, R.id.team_notice, "field 'mTeamNotice'");
    view = finder.findRequiredView(source, R.id.team_name, "field 'mTeamName'");
    target.mTeamName = finder.castView(view, R.id.team_name, "field 'mTeamName'");
    view = finder.findRequiredView(source, R.id.btn_team_create, "field 'mBtnTeamCreate'");
    target.mBtnTeamCreate = finder.castView(view, R.id.btn_team_create, "field 'mBtnTeamCreate'");
    // mTeamCreateGroupChat is declared as a CheckBox in the activity, so the widget with this id
    // must be a CheckBox or a subclass, or castView fails.
    view = finder.findRequiredView(source, R.id.btn_create_group_chat, "field 'mTeamCreateGroupChat'");
    target.mTeamCreateGroupChat = finder.castView(view, R.id.btn_create_group_chat, "field 'mTeamCreateGroupChat'");
    view = finder.findRequiredView(source, R.id.team_thumb, "field 'mTeamThumb'");
    target.mTeamThumb = finder.castView(view, R.id.team_thumb, "field 'mTeamThumb'");
    view = finder.findRequiredView(source, R.id.team_notice_hint, "field 'mTeamNoticeHint'");
    target.mTeamNoticeHint = finder.castView(view, R.id.team_notice_hint, "field 'mTeamNoticeHint'");
    view = finder.findRequiredView(source, R.id.spinner_province, "field 'mSpinnerProvince'");
    target.mSpinnerProvince = finder.castView(view, R.id.spinner_province, "field 'mSpinnerProvince'");
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'mSpinnerCity'");
    target.mSpinnerCity = finder.castView(view, R.id.spinner_city, "field 'mSpinnerCity'");
  }

  /**
   * Clears every field set in bind, in the same order, so the activity no longer holds its views
   * once unbound. Any activity code that touches these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mMore = null;
    target.mTeamCharactGrid = null;
    target.mTeamCoachGrid = null;
    target.mTeamLeaderGrid = null;
    target.mTeamDistrictGrid = null;
    target.mTeamMemberGrid = null;
    target.mTeamSportCategory = null;
    target.mTeamIntroduce = null;
    target.mTeamJoinGroup = null;
    target.mTeamIntroduceHint = null;
    target.mTeamJoinNeedAgree = null;
    target.mTeamJoinNeedNone = null;
    target.mTeamSelectedSport = null;
    target.mTeamNotice = null;
    target.mTeamName = null;
    target.mBtnTeamCreate = null;
    target.mTeamCreateGroupChat = null;
    target.mTeamThumb = null;
    target.mTeamNoticeHint = null;
    target.mSpinnerProvince = null;
    target.mSpinnerCity = null;
  }
}
