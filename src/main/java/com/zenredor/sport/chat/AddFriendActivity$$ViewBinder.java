/*
 * Wires AddFriendActivity's views and handlers for ButterKnife: bind looks up each required view
 * in source by resource id, casts it into the matching target field, and attaches listeners that
 * forward clicks, editor actions and text changes to target methods. Fields and listeners are set
 * in one pass, so the target can rely on the fields only after bind returns. unbind clears the
 * same eleven fields and leaves the attached listeners in place.
 */
package com.zenredor.sport.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.sport.R;

public class AddFriendActivity$$ViewBinder<T extends com.zenredor.sport.chat.AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: ButterKnife's finder throws when the id is absent from source, with
   * the quoted description naming the field or methods that needed it, and castView fails the same
   * way when the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack' and method 'back'");
    target.mBack = (ImageView) finder.castView(view, R.id.action_back, "field 'mBack'");
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched, so
    // a rapid double tap reaches back once; a view keeps only one click listener, so the
    // activity's own setOnClickListener on mBack in onCreate replaces this one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
                  @Override public void doClick(View p0) {
          target.back(p0);
        }
              }
      );
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (RelativeLayout) finder.castView(view, R.id.root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEditSearch', method 'onEditorAction', and method 'onTextChanged'");
    target.mEditSearch = (EditText) finder.castView(view, R.id.et_input, "field 'mEditSearch'");
    ((TextView)view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
                  // Only the KeyEvent is passed on, and the action id and view are dropped;
                  // onCreate later calls setOnEditorActionListener on the same view, which
                  // replaces this listener.
                  @Override public boolean onEditorAction(
              TextView p0,
              int p1,
              KeyEvent p2
          ) {
          return target.onEditorAction(p2);
        }
              }
      );
    ((TextView)view).addTextChangedListener(
      new TextWatcher() {
                  // addTextChangedListener adds rather than replaces, so this watcher stays active
                  // after onCreate; each edit hands the whole current text to the target, and the
                  // before and after callbacks do nothing.
                  @Override public void onTextChanged(
              CharSequence p0,
              int p1,
              int p2,
              int p3
          ) {
          target.onTextChanged(p0);
        }
                  @Override public void beforeTextChanged(
              CharSequence p0,
              int p1,
              int p2,
              int p3
          ) {
        }
                  @Override public void afterTextChanged(
              Editable p0
          ) {
        }
              }
      );
    // selectNearBy and selectSport take no view, so the clicked view is discarded here, while the
    // area and search handlers receive it.
    view = finder.findRequiredView(source, R.id.rl_nearby, "field 'mLayoutNearBy' and method 'selectNearBy'");
    target.mLayoutNearBy = (RelativeLayout) finder.castView(view, R.id.rl_nearby, "field 'mLayoutNearBy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
                  @Override public void doClick(View p0) {
          target.selectNearBy();
        }
              }
      );
    // rl_addresslist and the last three views get only a field here; any clicks on them are set up
    // by the activity itself.
    view = finder.findRequiredView(source, R.id.rl_addresslist, "field 'rl_addresslist'");
    target.rl_addresslist = (RelativeLayout) finder.castView(view, R.id.rl_addresslist, "field 'rl_addresslist'");
    view = finder.findRequiredView(source, R.id.rl_area, "field 'mLayoutArea' and method 'selectArea'");
    target.mLayoutArea = (RelativeLayout) finder.castView(view, R.id.rl_area, "field 'mLayoutArea'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
                  @Override public void doClick(View p0) {
          target.selectArea(p0);
        }
              }
      );
    view = finder.findRequiredView(source, R.id.rl_sport, "field 'mLayoutSport' and method 'selectSport'");
    target.mLayoutSport = (RelativeLayout) finder.castView(view, R.id.rl_sport, "field 'mLayoutSport'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
                  @Override public void doClick(View p0) {
          target.selectSport();
        }
              }
      );
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'searchUser'");
    target.mBtnSearch = (Button) finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
                  @Override public void doClick(View p0) {
          target.searchUser(p0);
        }
              }
      );
    view = finder.findRequiredView(source, R.id.tv_area, "field 'mTvArea'");
    target.mTvArea = (TextView) finder.castView(view, R.id.tv_area, "field 'mTvArea'");
    view = finder.findRequiredView(source, R.id.tv_sport_type, "field 'mTvSportType'");
    target.mTvSportType = (TextView) finder.castView(view, R.id.tv_sport_type, "field 'mTvSportType'");
    view = finder.findRequiredView(source, R.id.btn_telphone_search, "field 'mButtonTelphoneSearch'");
    target.mButtonTelphoneSearch = (Button) finder.castView(view, R.id.btn_telphone_search, "field 'mButtonTelphoneSearch'");
  }

  /**
   * Only the fields are cleared; listeners already attached to the views still reference target.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mRoot = null;
    target.mEditSearch = null;
    target.mLayoutNearBy = null;
    target.rl_addresslist = null;
    target.mLayoutArea = null;
    target.mLayoutSport = null;
    target.mBtnSearch = null;
    target.mTvArea = null;
    target.mTvSportType = null;
    target.mButtonTelphoneSearch = null;
  }
}
