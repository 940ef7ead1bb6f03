/*
 * Attaches the views of the team edit screen to the fields of a TeamEditActivity and detaches them
 * again. bind resolves each view by its resource id in the given source and casts it to the
 * field's type through ButterKnife's Finder. unbind later sets the same fields to null. bind must
 * run before any field is used, and after unbind every bound field reads as null.
 */
package com.zenredor.sport.coach.team;

import android.view.View;
import android.widget.Button;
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
 * Typed on T so that one binder also serves subclasses of TeamEditActivity that inherit these
 * fields.
 */
public class TeamEditActivity$$ViewBinder<T extends TeamEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up in source, and castView converts
   * the result to the field's declared type. The quoted field name is only used in the error
   * ButterKnife raises when the id is not found or the cast fails. A missing view therefore stops
   * the binding at that field, and the later fields stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until it has been
    // cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.team_thumb, "field 'mTeamLogo'");
    target.mTeamLogo = finder.castView(view, R.id.team_thumb, "field 'mTeamLogo'");
    view = finder.findRequiredView(source, R.id.team_characteristic_grid, "field 'mTeamCharactGrid'");
    target.mTeamCharactGrid = finder.castView(view, R.id.team_characteristic_grid, "field 'mTeamCharactGrid'");
    view = finder.findRequiredView(source, R.id.team_label_team_coach_grid, "field 'mTeamCoachGrid'");
    target.mTeamCoachGrid = finder.castView(view, R.id.team_label_team_coach_grid, "field 'mTeamCoachGrid'");
    view = finder.findRequiredView(source, R.id.team_label_team_leader_grid, "field 'mTeamLeaderGrid'");
    target.mTeamLeaderGrid = finder.castView(view, R.id.team_label_team_leader_grid, "field 'mTeamLeaderGrid'");
    view = finder.findRequiredView(source, R.id.city_grid, "field 'mTeamDistrictGrid'");
    target.mTeamDistrictGrid = finder.castView(view, R.id.city_grid, "field 'mTeamDistrictGrid'");
    view = finder.findRequiredView(source, R.id.grid_team_category, "field 'mTeamSportCategory'");
    target.mTeamSportCategory = finder.castView(view, R.id.grid_team_category, "field 'mTeamSportCategory'");
    view = finder.findRequiredView(source, R.id.team_introduce, "field 'mTeamIntroduce'");
    target.mTeamIntroduce = finder.castView(view, R.id.team_introduce, "field 'mTeamIntroduce'");
    view = finder.findRequiredView(source, R.id.sport_selected, "field 'mTeamSelectedSport'");
    target.mTeamSelectedSport = finder.castView(view, R.id.sport_selected, "field 'mTeamSelectedSport'");
    view = finder.findRequiredView(source, R.id.team_name, "field 'mTeamName'");
    target.mTeamName = finder.castView(view, R.id.team_name, "field 'mTeamName'");
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mTeamJoinGroup'");
    target.mTeamJoinGroup = finder.castView(view, R.id.radio_group, "field 'mTeamJoinGroup'");
    view = finder.findRequiredView(source, R.id.team_join_need_agree, "field 'mTeamNeedAgree'");
    target.mTeamNeedAgree = finder.castView(view, R.id.team_join_need_agree, "field 'mTeamNeedAgree'");
    view = finder.findRequiredView(source, R.id.team_join_need_none, "field 'mTeamNoNeedAgree'");
    target.mTeamNoNeedAgree = finder.castView(view, R.id.team_join_need_none, "field 'mTeamNoNeedAgree'");
    view = finder.findRequiredView(source, R.id.team_introduce_hint, "field 'mTeamIntroduceHint'");
    target.mTeamIntroduceHint = finder.castView(view, R.id.team_introduce_hint, "field 'mTeamIntroduceHint'");
    view = finder.findRequiredView(source, R.id.btn_team_create, "field 'mBtnTeamCreate'");
    target.mBtnTeamCreate = finder.castView(view, R.id.btn_team_create, "field 'mBtnTeamCreate'");
    view = finder.findRequiredView(source, R.id.spinner_province, "field 'mSpinnerProvince'");
    target.mSpinnerProvince = finder.castView(view, R.id.spinner_province, "field 'mSpinnerProvince'");
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'mSpinnerCity'");
    target.mSpinnerCity = finder.castView(view, R.id.spinner_city, "field 'mSpinnerCity'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity holds no references to its old
   * view hierarchy. After this call, any listener or callback that still reads these fields sees
   * null.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTeamLogo = null;
    target.mTeamCharactGrid = null;
    target.mTeamCoachGrid = null;
    target.mTeamLeaderGrid = null;
    target.mTeamDistrictGrid = null;
    target.mTeamSportCategory = null;
    target.mTeamIntroduce = null;
    target.mTeamSelectedSport = null;
    target.mTeamName = null;
    target.mTeamJoinGroup = null;
    target.mTeamNeedAgree = null;
    target.mTeamNoNeedAgree = null;
    target.mTeamIntroduceHint = null;
    target.mBtnTeamCreate = null;
    target.mSpinnerProvince = null;
    target.mSpinnerCity = null;
  }
}
