/*
 * Binds StartGroupChatSecondFragment's back image, member ListView and create button to views
 * found by id through ButterKnife's Finder, and clears these three fields to null on unbind.
 * findRequiredView reports a missing id using the quoted field name, and castView converts each
 * view to its field's declared type.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class StartGroupChatSecondFragment$$ViewBinder<T extends com.zenredor.sport.chat.StartGroupChatSecondFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.lv_sprotinterest, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_sprotinterest, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'mBtnCreate'");
    target.mBtnCreate = finder.castView(view, R.id.tv_submit, "field 'mBtnCreate'");
  }

  /**
   * Once unbound, the fragment's click and item handlers would find these fields null.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mListView = null;
    target.mBtnCreate = null;
  }
}
