/*
 * Binds the personal-data screen's views into the activity's fields and releases them again. bind
 * looks up each view by resource id in the source and casts it to the field's type. unbind sets
 * the same fields to null so the activity no longer holds views after teardown. ButterKnife pairs
 * these two calls: bind when the layout is attached and unbind when it is released.
 */
package com.zenredor.sport.personalcenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.view.MyGridView;

public class PersonalDataActivity$$ViewBinder<T extends com.zenredor.sport.personalcenter.PersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view takes two steps: findRequiredView locates it by id, and castView converts it to the
   * field's declared type. ButterKnife reports the quoted field name in its exception when a view
   * is absent or has the wrong type. A layout that lacks any of these ids therefore fails here
   * rather than later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'action_back'");
    target.action_back = finder.castView(view, R.id.action_back, "field 'action_back'");
    view = finder.findRequiredView(source, R.id.tv_nickname_value, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname_value, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_dongdonghao, "field 'tv_dongdonghao'");
    target.tv_dongdonghao = finder.castView(view, R.id.tv_dongdonghao, "field 'tv_dongdonghao'");
    view = finder.findRequiredView(source, R.id.et_sign_value, "field 'et_sign'");
    target.et_sign = finder.castView(view, R.id.et_sign_value, "field 'et_sign'");
    view = finder.findRequiredView(source, R.id.tv_area_value, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area_value, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.tv_sex_value, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex_value, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_age_value, "field 'tv_age'");
    target.tv_age = finder.castView(view, R.id.tv_age_value, "field 'tv_age'");
    view = finder.findRequiredView(source, R.id.rl_mysport, "field 'rl_mysport'");
    target.rl_mysport = finder.castView(view, R.id.rl_mysport, "field 'rl_mysport'");
    view = finder.findRequiredView(source, R.id.gv_head, "field 'gv_head'");
    target.gv_head = finder.castView(view, R.id.gv_head, "field 'gv_head'");
    view = finder.findRequiredView(source, R.id.gv_mysport, "field 'gv_mysport'");
    target.gv_mysport = finder.castView(view, R.id.gv_mysport, "field 'gv_mysport'");
    view = finder.findRequiredView(source, R.id.rl_area, "field 'rl_area'");
    target.rl_area = finder.castView(view, R.id.rl_area, "field 'rl_area'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'rl_sex'");
    target.rl_sex = finder.castView(view, R.id.rl_sex, "field 'rl_sex'");
    view = finder.findRequiredView(source, R.id.rl_age, "field 'rl_age'");
    target.rl_age = finder.castView(view, R.id.rl_age, "field 'rl_age'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rl_parent'");
    target.rl_parent = finder.castView(view, R.id.rl_parent, "field 'rl_parent'");
    // The id and the field differ here: the layout's layout_circle view lands in rl_circle.
    view = finder.findRequiredView(source, R.id.layout_circle, "field 'rl_circle'");
    target.rl_circle = finder.castView(view, R.id.layout_circle, "field 'rl_circle'");
  }

  /**
   * Clears the fields that bind set, so the released layout is not kept reachable through the
   * target.
   */
  @Override public void unbind(T target) {
    target.action_back = null;
    target.tv_nickname = null;
    target.tv_dongdonghao = null;
    target.et_sign = null;
    target.tv_area = null;
    target.tv_sex = null;
    target.tv_age = null;
    target.rl_mysport = null;
    target.gv_head = null;
    target.gv_mysport = null;
    target.rl_area = null;
    target.rl_sex = null;
    target.rl_age = null;
    target.rl_parent = null;
    target.rl_circle = null;
  }
}
