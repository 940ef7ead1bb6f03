/*
 * Copies the views of an inflated layout into the matching fields of a DYQFragment on bind, and
 * clears those same fields on unbind. Each lookup calls findRequiredView and then castView with
 * the same id and a description of the field. If a view is missing or has the wrong type, the
 * error names the field it was meant for.
 */
package com.zenredor.sport.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;
import com.zenredor.sport.widget.refresh.XListView;

public class DYQFragment$$ViewBinder<T extends DYQFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each id and field pair is independent of the
        // others, so their order does not matter.
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_msg, "field 'mLayoutMsg'");
        target.mLayoutMsg = (RelativeLayout) finder.castView(view, R.id.rl_msg, "field 'mLayoutMsg'");
        view = (View) finder.findRequiredView(source, R.id.tv_msg_num, "field 'mMsgNum'");
        target.mMsgNum = (TextView) finder.castView(view, R.id.tv_msg_num, "field 'mMsgNum'");
        view = (View) finder.findRequiredView(source, R.id.list_dynamic, "field 'mDynamicListView'");
        target.mDynamicListView = (XListView) finder.castView(view, R.id.list_dynamic, "field 'mDynamicListView'");
        view = (View) finder.findRequiredView(source, R.id.tv_done, "field 'tv_done'");
        target.tv_done = (ImageView) finder.castView(view, R.id.tv_done, "field 'tv_done'");
        view = (View) finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
        target.rl_main = (RelativeLayout) finder.castView(view, R.id.rl_main, "field 'rl_main'");
        view = (View) finder.findRequiredView(source, R.id.nav_title, "field 'nav_title'");
        target.nav_title = (RelativeLayout) finder.castView(view, R.id.nav_title, "field 'nav_title'");
        view = (View) finder.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
        target.tv_send = (TextView) finder.castView(view, R.id.tv_send, "field 'tv_send'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field that bind set, so the fragment holds no view references once its view
        // is gone. DYQFragment.onDestroyView reaches this through ButterKnife.unbind.
        target.mLayoutMsg = null;
        target.mMsgNum = null;
        target.mDynamicListView = null;
        target.tv_done = null;
        target.rl_main = null;
        target.nav_title = null;
        target.tv_send = null;
    }
}
