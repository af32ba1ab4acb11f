/*
 * Binds the single rv field of RecyclerAdapter.RvViewHolder to the R.id.rv view, which must exist
 * in the layout, and sets it back to null on unbind.
 */
package com.evvinix.mobile.module.gukhak.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.evvinix.mobile.R;

public class RecyclerAdapter$RvViewHolder$$ViewBinder<T extends RecyclerAdapter.RvViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
  }

  @Override public void unbind(T target) {
    target.rv = null;
  }
}
