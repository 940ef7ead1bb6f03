/*
 * Binds GroupManagerActivity's views for ButterKnife. bind looks up the back button, the title
 * text and the group list in source by id, casts each view to its field type and stores it on the
 * target, and unbind clears those same three fields.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class GroupManagerActivity$$ViewBinder<T extends com.zenredor.sport.chat.GroupManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so all three
    // views must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mTextView'");
    target.mTextView = (TextView) finder.castView(view, R.id.nav_title, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.list_group_manager, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.list_group_manager, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mTextView = null;
    target.mListView = null;
  }
}
