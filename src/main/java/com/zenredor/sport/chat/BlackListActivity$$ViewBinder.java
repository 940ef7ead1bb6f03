/*
 * Binds BlackListActivity's four annotated view fields to their layout views by id and clears them
 * again. bind uses findRequiredView, which requires each view to be present, then castView to the
 * field's type; the "field 'mBack'" style strings name the field in any error it reports. unbind
 * nulls the same four fields so the activity no longer holds the views.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.view.XListView;

public class BlackListActivity$$ViewBinder<T extends BlackListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.action_more, "field 'mActionMore'");
    target.mActionMore = finder.castView(view, R.id.action_more, "field 'mActionMore'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.lv_newfriends, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_newfriends, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mBack = null;
    target.mActionMore = null;
    target.mNavTitle = null;
    target.mListView = null;
  }
}
