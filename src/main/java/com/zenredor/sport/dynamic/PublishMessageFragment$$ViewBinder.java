/*
 * Copies the four views of a PublishMessageFragment into its fields by resource id and clears them
 * again. bind finds each id as a required view in source and casts it to the field's type; unbind
 * sets the same four fields back to null.
 */
package com.zenredor.sport.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class PublishMessageFragment$$ViewBinder<T extends com.zenredor.sport.dynamic.PublishMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same ids and field names as the activity version, so both bind to the
    // fragment_publishmessage_new layout.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'tv_done'");
    target.tv_done = finder.castView(view, R.id.tv_done, "field 'tv_done'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
    target.et_input = finder.castView(view, R.id.et_input, "field 'et_input'");
    view = finder.findRequiredView(source, R.id.gv_interestlist, "field 'gv_interestlist'");
    target.gv_interestlist = finder.castView(view, R.id.gv_interestlist, "field 'gv_interestlist'");
  }

  @Override public void unbind(T target) {
    target.tv_cancel = null;
    target.tv_done = null;
    target.et_input = null;
    target.gv_interestlist = null;
  }
}
