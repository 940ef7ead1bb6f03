/*
 * Looks up the back button and list view of SportManagerListActivity by resource id and assigns
 * them to its fields. unbind clears both fields again.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class SportManagerListActivity$$ViewBinder<T extends com.zenredor.sport.chat.SportManagerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = (ImageView) finder.castView(view, R.id.action_back, "field 'mBack'");
    view = (View) finder.findRequiredView(source, R.id.list_sport_manager, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.list_sport_manager, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    // Clears both fields set in bind.
    target.mBack = null;
    target.mListView = null;
  }
}
