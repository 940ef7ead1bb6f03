/*
 * Binds the back image, title and group list of the group chat screen onto GroupChatListActivity,
 * failing with the quoted field name if any id is missing. unbind nulls the same three fields.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class GroupChatListActivity$$ViewBinder<T extends GroupChatListActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.list_group_chat, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_group_chat, "field 'mListView'");
  }

  /**
   * Clears the references that bind set.
   */
  public void unbind(T target) {
    target.mBack = null;
    target.mNavTitle = null;
    target.mListView = null;
  }
}
