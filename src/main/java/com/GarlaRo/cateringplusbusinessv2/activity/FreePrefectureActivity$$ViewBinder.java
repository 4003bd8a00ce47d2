/*
 * Wires FreePrefectureActivity's views to its fields and click handler. bind finds five views in
 * source by id and casts each into a field of the target, and it routes clicks on four of them to
 * the single target.onClick(View). unbind clears the same five fields. The binder writes the
 * fields and calls onClick directly, so these must stay non-private in the activity, and every id
 * must exist in the bound layout.
 */
package com.GarlaRo.cateringplusbusinessv2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.GarlaRo.cateringplusbusinessv2.R;

public class FreePrefectureActivity$$ViewBinder<T extends FreePrefectureActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field and method given in the description string,
        // when the id is not found in source, so a layout without tv_back fails at bind time
        // instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = (TextView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a fast double tap on back runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_content is bound but gets no listener, which matches its absence from the activity's
        // @OnClick id list.
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onClick'");
        target.tvOther = (TextView) finder.castView(view, R.id.tv_other, "field 'tvOther'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_net_again, "field 'btNetAgain' and method 'onClick'");
        target.btNetAgain = (Button) finder.castView(view, R.id.bt_net_again, "field 'btNetAgain'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bt_check_net, "field 'btCheckNet' and method 'onClick'");
        target.btCheckNet = (Button) finder.castView(view, R.id.bt_check_net, "field 'btCheckNet'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to the views.
        target.tvBack = null;
        target.tvContent = null;
        target.tvOther = null;
        target.btNetAgain = null;
        target.btCheckNet = null;
    }
}
