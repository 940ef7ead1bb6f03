/*
 * Binds the seven view fields of StartGroupChatFragmentFirst to views found by id in a source, and
 * clears them again on unbind. For each field, bind looks up the id with findRequiredView and
 * converts the view to the field's declared type with castView. The quoted field name is passed
 * along so that a missing or wrongly typed view is reported by that name. unbind sets the same
 * seven fields back to null, so the target no longer holds any of the views.
 */
package com.zenredor.sport.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class StartGroupChatFragmentFirst$$ViewBinder<T extends com.zenredor.sport.chat.StartGroupChatFragmentFirst> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this, view) in the fragment's inflaterView, so every id listed here
   * must exist in fragment_editgroupchat_new.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_action_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.rl_action_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.tv_done, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.et_input, "field 'mGroupName'");
    view = finder.findRequiredView(source, R.id.et_input_discribe, "field 'mGroupDesc'");
    target.mGroupDesc = finder.castView(view, R.id.et_input_discribe, "field 'mGroupDesc'");
    view = finder.findRequiredView(source, R.id.label_text_num1, "field 'mTextNum1'");
    target.mTextNum1 = finder.castView(view, R.id.label_text_num1, "field 'mTextNum1'");
    view = finder.findRequiredView(source, R.id.label_text_num2, "field 'mTextNum2'");
    target.mTextNum2 = finder.castView(view, R.id.label_text_num2, "field 'mTextNum2'");
    view = finder.findRequiredView(source, R.id.group_thumb, "field 'mGroupThumb'");
    target.mGroupThumb = finder.castView(view, R.id.group_thumb, "field 'mGroupThumb'");
  }

  /**
   * After this, the fragment's click and text-watcher code would find these fields null.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mNext = null;
    target.mGroupName = null;
    target.mGroupDesc = null;
    target.mTextNum1 = null;
    target.mTextNum2 = null;
    target.mGroupThumb = null;
  }
}
