/*
 * Connects NearByFragmentNew's seven bound view fields to views in an inflated layout and later
 * releases them. bind looks up each id with findRequiredView, and castView then converts the
 * result to the field's declared type; the quoted field name only goes into the finder's error
 * text. unbind sets the same seven fields back to null, and the fragment's later null checks on
 * mRefreshView, mEmptyView and mEmptyContent rely on this.
 */
package com.zenredor.sport.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.PullToRefreshLayout;
import com.zenredor.sport.widget.PullableGridView;

public class NearByFragmentNew$$ViewBinder<T extends NearByFragmentNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up as required, so a layout missing any of these ids fails here instead
   * of leaving a field null; the order of the lookups has no effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.nav_title, "field 'mNavTitle'");
    target.mNavTitle = finder.castView(view, R.id.nav_title, "field 'mNavTitle'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mBtnFilterate'");
    target.mBtnFilterate = finder.castView(view, R.id.tv_done, "field 'mBtnFilterate'");
    view = finder.findRequiredView(source, R.id.lv_sprotinterest, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.lv_sprotinterest, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'mRefreshView'");
    target.mRefreshView = finder.castView(view, R.id.refresh_view, "field 'mRefreshView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.empty_content, "field 'mEmptyContent'");
    target.mEmptyContent = finder.castView(view, R.id.empty_content, "field 'mEmptyContent'");
  }

  /**
   * Must mirror bind: each field assigned there is cleared here, so a field added to one method
   * has to be added to the other.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mNavTitle = null;
    target.mBtnFilterate = null;
    target.mGridView = null;
    target.mRefreshView = null;
    target.mEmptyView = null;
    target.mEmptyContent = null;
  }
}
