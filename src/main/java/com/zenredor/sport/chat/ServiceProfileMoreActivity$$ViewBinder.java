/*
 * Looks up each view of ServiceProfileMoreActivity by resource id and stores it in the matching
 * activity field, and clears those fields again on unbind. bind pairs findRequiredView with
 * castView for each field. The quoted field name is passed along so that a lookup or cast failure
 * can report which field it was.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class ServiceProfileMoreActivity$$ViewBinder<T extends com.zenredor.sport.chat.ServiceProfileMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if the source has no view with this id, so every id
    // listed here must exist in the bound layout.
    view = (View) finder.findRequiredView(source, R.id.action_back, "field 'mBack'");
    // castView checks the found view against the field's declared type, here ImageView, before
    // assigning it.
    target.mBack = (ImageView) finder.castView(view, R.id.action_back, "field 'mBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_nickname, "field 'mNickName'");
    target.mNickName = (TextView) finder.castView(view, R.id.tv_nickname, "field 'mNickName'");
    view = (View) finder.findRequiredView(source, R.id.toggle_button_attention, "field 'mToggleBtn'");
    target.mToggleBtn = (ToggleButton) finder.castView(view, R.id.toggle_button_attention, "field 'mToggleBtn'");
    view = (View) finder.findRequiredView(source, R.id.toggle_button_top, "field 'mToggleChatTop'");
    target.mToggleChatTop = (ToggleButton) finder.castView(view, R.id.toggle_button_top, "field 'mToggleChatTop'");
    view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'mUserHeader'");
    target.mUserHeader = (ImageView) finder.castView(view, R.id.iv_head, "field 'mUserHeader'");
    view = (View) finder.findRequiredView(source, R.id.rl_blacklist, "field 'mLayoutAddBlankList'");
    target.mLayoutAddBlankList = (RelativeLayout) finder.castView(view, R.id.rl_blacklist, "field 'mLayoutAddBlankList'");
    view = (View) finder.findRequiredView(source, R.id.rl_chat_top, "field 'mLayoutChatTop'");
    target.mLayoutChatTop = (RelativeLayout) finder.castView(view, R.id.rl_chat_top, "field 'mLayoutChatTop'");
    view = (View) finder.findRequiredView(source, R.id.nav_title, "field 'nav_title'");
    target.nav_title = (TextView) finder.castView(view, R.id.nav_title, "field 'nav_title'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls the same eight fields that bind set, so the activity stops holding references
    // to the views.
    target.mBack = null;
    target.mNickName = null;
    target.mToggleBtn = null;
    target.mToggleChatTop = null;
    target.mUserHeader = null;
    target.mLayoutAddBlankList = null;
    target.mLayoutChatTop = null;
    target.nav_title = null;
  }
}
