/*
 * Binds the three paging views of the shop screen onto its activity's fields and clears them
 * again. bind looks up each view by resource id, casts it to the field's type and assigns it.
 * unbind sets the same three fields back to null.
 */
package com.evvinix.mobile.module.worship;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvinix.mobile.R;

public class WorshipShopActivity$$ViewBinder<T extends WorshipShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and its message names the
    // quoted field.
    view = finder.findRequiredView(source, R.id.btn_previous_page, "field 'btn_previous_page'");
    target.btn_previous_page = finder.castView(view, R.id.btn_previous_page, "field 'btn_previous_page'");
    view = finder.findRequiredView(source, R.id.tv_page_index, "field 'tv_page_index'");
    target.tv_page_index = finder.castView(view, R.id.tv_page_index, "field 'tv_page_index'");
    view = finder.findRequiredView(source, R.id.btn_next_page, "field 'btn_next_page'");
    target.btn_next_page = finder.castView(view, R.id.btn_next_page, "field 'btn_next_page'");
  }

  @Override public void unbind(T target) {
    target.btn_previous_page = null;
    target.tv_page_index = null;
    target.btn_next_page = null;
  }
}
