/*
 * Binds the message list screen's five views by resource ID into the activity's fields in bind,
 * and sets them all to null in unbind.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.refresh.XListView;

public class PublicAccountMessageActivity$$ViewBinder<T extends PublicAccountMessageActivity>
    implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all five IDs, including R.id.list_sport
   * for the XListView and R.id.emptyView for the empty text.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    
    view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight'");
    target.mBtnRight = finder.castView(view, R.id.btn_right, "field 'mBtnRight'");
    
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
    
    view = finder.findRequiredView(source, R.id.list_sport, "field 'mVenueListView'");
    target.mVenueListView = finder.castView(view, R.id.list_sport, "field 'mVenueListView'");
    
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
  
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mBtnRight = null;
    target.mNavTitle = null;
    target.mVenueListView = null;
    target.mEmptyView = null;
    
  }
}
