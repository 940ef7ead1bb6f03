/*
 * Binds twelve views of the friend-settings screen to the activity's fields. Each view is looked
 * up by id in the given source, cast to the field's declared type and assigned. unbind sets the
 * same twelve fields back to null.
 */
package com.zenredor.sport.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class UserProfileMoreActivity$$ViewBinder<T extends com.zenredor.sport.chat.UserProfileMoreActivity> implements ButterKnife.ViewBinder<T> {

	/**
	 * For each field, findRequiredView searches source for the id and fails if the layout lacks
	 * it, with the quoted field name in the message. castView then casts the view to the field's
	 * declared type, so a layout view of another class also fails here.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
	target.mBack = finder.castView((View) finder.findRequiredView(source, R.id.action_back, "field 'mBack'"), R.id.action_back, "field 'mBack'");
	target.mNickName = finder.castView((View) finder.findRequiredView(source, R.id.tv_nickname, "field 'mNickName'"), R.id.tv_nickname, "field 'mNickName'");
	target.mBtnAttention = finder.castView((View) finder.findRequiredView(source, R.id.btn_attention, "field 'mBtnAttention'"), R.id.btn_attention, "field 'mBtnAttention'");
	target.mToggleBtn = finder.castView((View) finder.findRequiredView(source, R.id.toggle_button, "field 'mToggleBtn'"), R.id.toggle_button, "field 'mToggleBtn'");
	target.mToggleChatTop = finder.castView((View) finder.findRequiredView(source, R.id.toggle_button_top, "field 'mToggleChatTop'"), R.id.toggle_button_top, "field 'mToggleChatTop'");
	target.mUserHeader = finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'mUserHeader'"), R.id.iv_head, "field 'mUserHeader'");
	target.mLayoutModifyRemark = finder.castView((View) finder.findRequiredView(source, R.id.rl_remark, "field 'mLayoutModifyRemark'"), R.id.rl_remark, "field 'mLayoutModifyRemark'");
	target.mLayoutModifyGroup = finder.castView((View) finder.findRequiredView(source, R.id.rl_group, "field 'mLayoutModifyGroup'"), R.id.rl_group, "field 'mLayoutModifyGroup'");
	target.mLayoutAddBlankList = finder.castView((View) finder.findRequiredView(source, R.id.rl_blacklist, "field 'mLayoutAddBlankList'"), R.id.rl_blacklist, "field 'mLayoutAddBlankList'");
	target.mLayoutChatTop = finder.castView((View) finder.findRequiredView(source, R.id.rl_chat_top, "field 'mLayoutChatTop'"), R.id.rl_chat_top, "field 'mLayoutChatTop'");
	target.mLayoutReport = finder.castView((View) finder.findRequiredView(source, R.id.rl_report, "field 'mLayoutReport'"), R.id.rl_report, "field 'mLayoutReport'");
	target.mLayoutDelete = finder.castView((View) finder.findRequiredView(source, R.id.rl_delete, "field 'mLayoutDelete'"), R.id.rl_delete, "field 'mLayoutDelete'");
	}

	/**
	 * Releases the view references by nulling each field that bind set. This list must match bind:
	 * a field added there and not cleared here keeps pointing at the old view.
	 */
	@Override
	public void unbind(T target) {
	target.mBack = null;
	target.mNickName = null;
	target.mBtnAttention = null;
	target.mToggleBtn = null;
	target.mToggleChatTop = null;
	target.mUserHeader = null;
	target.mLayoutModifyRemark = null;
	target.mLayoutModifyGroup = null;
	target.mLayoutAddBlankList = null;
	target.mLayoutChatTop = null;
	target.mLayoutReport = null;
	target.mLayoutDelete = null;
	}

}
