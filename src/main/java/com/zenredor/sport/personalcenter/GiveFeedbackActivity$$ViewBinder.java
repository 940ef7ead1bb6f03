/*
 * Butter Knife binder that looks up the three views of GiveFeedbackActivity by id and assigns them
 * to its fields, then clears them again on unbind.
 */
package com.zenredor.sport.personalcenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class GiveFeedbackActivity$$ViewBinder<T extends GiveFeedbackActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout; the quoted field name goes
        // into that error message.
        view = finder.findRequiredView(source, R.id.action_back, "field 'action_back'");
        target.action_back = finder.castView(view, R.id.action_back, "field 'action_back'");
        view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit'");
        target.btn_commit = finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
        view = finder.findRequiredView(source, R.id.et_feedback, "field 'et_feedback'");
        target.et_feedback = finder.castView(view, R.id.et_feedback, "field 'et_feedback'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views after unbinding.
        target.action_back = null;
        target.btn_commit = null;
        target.et_feedback = null;
    }
}
