/*
 * Binds the add-member fragment's back button, friend list and submit label to their views in the
 * inflated layout through ButterKnife, and clears those fields again on unbind.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class AddMemberToGroupFragment$$ViewBinder<T extends AddMemberToGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the layout, so
    // all three ids must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.lv_sprotinterest, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_sprotinterest, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mBtnCreate'");
    target.mBtnCreate = finder.castView(view, R.id.tv_submit, "field 'mBtnCreate'");
  }

  /**
   * Nulls the same three fields, so the fragment must not touch them after unbind.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mListView = null;
    target.mBtnCreate = null;
  }
}
