/*
 * Connects the check-in screen's layout to its activity: bind looks up eleven views by id in the
 * source, casts each to its field's type and assigns it on the target, and attaches click handlers
 * to two buttons that call back into the activity. unbind clears the same eleven fields. The
 * fields are usable only after ButterKnife.bind has run this binder, and unbind leaves the click
 * listeners on the views.
 */
package com.evvinix.mobile.module.home.sign;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evvinix.mobile.R;

public class SignActivity$$ViewBinder<T extends SignActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_year_month, "field 'txt_year_month'");
        target.txt_year_month = finder.castView(view, R.id.txt_year_month, "field 'txt_year_month'");
        view = finder.findRequiredView(source, R.id.txt_today, "field 'txt_today'");
        target.txt_today = finder.castView(view, R.id.txt_today, "field 'txt_today'");
        view = finder.findRequiredView(source, R.id.txt_lunar, "field 'txt_lunar'");
        target.txt_lunar = finder.castView(view, R.id.txt_lunar, "field 'txt_lunar'");
        view = finder.findRequiredView(source, R.id.rv_calendar, "field 'rv_calendar'");
        target.rv_calendar = finder.castView(view, R.id.rv_calendar, "field 'rv_calendar'");
        view = finder.findRequiredView(source, R.id.txt_total_sign_day, "field 'txt_total_sign_day'");
        target.txt_total_sign_day = finder.castView(view, R.id.txt_total_sign_day, "field 'txt_total_sign_day'");
        view = finder.findRequiredView(source, R.id.layout_container, "field 'layout_container'");
        target.layout_container = finder.castView(view, R.id.layout_container, "field 'layout_container'");
        view = finder.findRequiredView(source, R.id.btn_goto_task, "field 'btn_goto_task' and method 'onViewClicked'");
        target.btn_goto_task = finder.castView(view, R.id.btn_goto_task, "field 'btn_goto_task'");
        // DebouncingOnClickListener suppresses rapid repeat taps, so a burst of taps on this
        // button does not reach onViewClicked once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_can_task, "field 'layout_can_task'");
        target.layout_can_task = finder.castView(view, R.id.layout_can_task, "field 'layout_can_task'");
        view = finder.findRequiredView(source, R.id.img_alert_chest, "field 'img_alert_chest'");
        target.img_alert_chest = finder.castView(view, R.id.img_alert_chest, "field 'img_alert_chest'");
        view = finder.findRequiredView(source, R.id.btn_goto_sign_today, "field 'btn_goto_sign_today' and method 'clickSignToday'");
        target.btn_goto_sign_today = finder.castView(view, R.id.btn_goto_sign_today, "field 'btn_goto_sign_today'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSignToday();
            }
        });
        view = finder.findRequiredView(source, R.id.txt_lunar_detail, "field 'txt_lunar_detail'");
        target.txt_lunar_detail = finder.castView(view, R.id.txt_lunar_detail, "field 'txt_lunar_detail'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the views and the listeners set in bind stay as
        // they are.
        target.txt_year_month = null;
        target.txt_today = null;
        target.txt_lunar = null;
        target.rv_calendar = null;
        target.txt_total_sign_day = null;
        target.layout_container = null;
        target.btn_goto_task = null;
        target.layout_can_task = null;
        target.img_alert_chest = null;
        target.btn_goto_sign_today = null;
        target.txt_lunar_detail = null;
    }
}
