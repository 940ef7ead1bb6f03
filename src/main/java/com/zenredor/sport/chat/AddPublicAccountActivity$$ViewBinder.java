/*
 * Binds the public account search screen's back button, search field, empty-state text and result
 * list to their views through ButterKnife, and clears them on unbind.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.refresh.XListView;

public class AddPublicAccountActivity$$ViewBinder<T extends AddPublicAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field name if its id is missing from the layout,
   * so the layout used by the activity must contain all four ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'mSearchContent'");
    target.mSearchContent = finder.castView(view, R.id.et_input, "field 'mSearchContent'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.tv_empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.list_sport, "field 'mVenueListView'");
    target.mVenueListView = finder.castView(view, R.id.list_sport, "field 'mVenueListView'");
  }

  /**
   * Nulls all four bound fields; the activity must not use them after this.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mSearchContent = null;
    target.mEmptyView = null;
    target.mVenueListView = null;
  }
}
