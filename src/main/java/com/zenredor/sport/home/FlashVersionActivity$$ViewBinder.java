/*
 * Binds FlashVersionActivity's five layout views (two containers, two buttons and a text view)
 * into its fields, and sets those fields back to null on unbind.
 */
package com.zenredor.sport.home;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.sport.R;

public class FlashVersionActivity$$ViewBinder<T extends FlashVersionActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up with findRequiredView, which fails with an error naming the field if
     * the id is absent from the inflated layout, then cast to the field's widget type; so the
     * layout must contain all five ids.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.main_ly, "field 'ly_main'");
        target.ly_main = (RelativeLayout) finder.castView(view, R.id.main_ly, "field 'ly_main'");
        view = (View) finder.findRequiredView(source, R.id.content_ly, "field 'ly_content'");
        target.ly_content = (RelativeLayout) finder.castView(view, R.id.content_ly, "field 'ly_content'");
        view = (View) finder.findRequiredView(source, R.id.cancle_bt, "field 'bt_cancel'");
        target.bt_cancel = (Button) finder.castView(view, R.id.cancle_bt, "field 'bt_cancel'");
        view = (View) finder.findRequiredView(source, R.id.ok_bt, "field 'bt_ok'");
        target.bt_ok = (Button) finder.castView(view, R.id.ok_bt, "field 'bt_ok'");
        view = (View) finder.findRequiredView(source, R.id.content_xt, "field 'xt_content'");
        target.xt_content = (TextView) finder.castView(view, R.id.content_xt, "field 'xt_content'");
    }

    /**
     * Clearing every bound field drops the activity's references to its views once the binding is
     * released.
     */
    public void unbind(T target) {
        target.ly_main = null;
        target.ly_content = null;
        target.bt_cancel = null;
        target.bt_ok = null;
        target.xt_content = null;
    }
}
