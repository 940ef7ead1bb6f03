/*
 * Binds FriendsActivity's four annotated view fields to views looked up by id in source, casting
 * each to the field's type. findRequiredView fails with an error naming the field if a view is
 * absent from the layout. unbind clears the same four fields so the target no longer holds those
 * views.
 */
package com.zenredor.sport.coach.team;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class FriendsActivity$$ViewBinder<T extends FriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    // The confirm field is bound to the iv_more view, which FriendsActivity treats as its confirm
    // button.
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.iv_more, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.friend_num, "field 'mSelectedFriendNum'");
    target.mSelectedFriendNum = finder.castView(view, R.id.friend_num, "field 'mSelectedFriendNum'");
    view = finder.findRequiredView(source, R.id.list_friends, "field 'mExpandListView'");
    target.mExpandListView = finder.castView(view, R.id.list_friends, "field 'mExpandListView'");
  }

  /**
   * Must clear exactly the fields bind sets, or the target keeps references to the old views.
   */
  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mBtnConfirm = null;
    target.mSelectedFriendNum = null;
    target.mExpandListView = null;
  }
}
