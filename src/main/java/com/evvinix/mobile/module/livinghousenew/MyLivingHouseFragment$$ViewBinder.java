/*
 * Copies the living-house fragment's views into its fields and clears them again. bind takes each
 * layout id in turn, looks the view up in source through the Finder, casts it to the field's
 * declared type and assigns it straight to target; unbind sets the same 29 fields to null. The
 * fragment calls bind from initView right after its layout is inflated and unbind from
 * onDestroyView, so the fields hold views only between those two calls.
 */
package com.evvinix.mobile.module.livinghousenew;

import android.view.View;

import com.evvinix.mobile.R;

/**
 * The type bound lets bind and unbind write the fragment's package-private fields directly, which
 * works because this class sits in the same package as the fragment.
 */
public class MyLivingHouseFragment$$ViewBinder<T extends com.evvinix.mobile.module.livinghousenew.MyLivingHouseFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails when the id is absent from source, and
   * castView fails when the found view is not of the field's type. In both cases the quoted field
   * description names the field in the error, so a layout change that drops or retypes a view
   * shows up here rather than as a later null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_living_house_bg, "field 'img_house_bg'");
    target.img_house_bg = finder.castView(view, R.id.img_living_house_bg, "field 'img_house_bg'");
    // The layout id and the field name differ here: the view with id imageView5 ends up in header.
    view = finder.findRequiredView(source, R.id.imageView5, "field 'header'");
    target.header = finder.castView(view, R.id.imageView5, "field 'header'");
    // The VDHLayout with id VDHLayout_fixedPosition is stored as VDHLayout_buyPosition, the layer
    // the fragment fills with bought fixed points.
    view = finder.findRequiredView(source, R.id.VDHLayout_fixedPosition, "field 'VDHLayout_buyPosition'");
    target.VDHLayout_buyPosition = finder.castView(view, R.id.VDHLayout_fixedPosition, "field 'VDHLayout_buyPosition'");
    view = finder.findRequiredView(source, R.id.layout_dynamic, "field 'layout_dynamic'");
    target.layout_dynamic = finder.castView(view, R.id.layout_dynamic, "field 'layout_dynamic'");
    // layout_fixedPosition_tapered maps to layout_tapered, the layer that receives the clickable
    // GIFs for points not yet bought.
    view = finder.findRequiredView(source, R.id.layout_fixedPosition_tapered, "field 'layout_tapered'");
    target.layout_tapered = finder.castView(view, R.id.layout_fixedPosition_tapered, "field 'layout_tapered'");
    view = finder.findRequiredView(source, R.id.layout_container, "field 'layout_container'");
    target.layout_container = finder.castView(view, R.id.layout_container, "field 'layout_container'");
    view = finder.findRequiredView(source, R.id.img_incense, "field 'img_incense'");
    target.img_incense = finder.castView(view, R.id.img_incense, "field 'img_incense'");
    view = finder.findRequiredView(source, R.id.img_candle_left, "field 'img_candle_left'");
    target.img_candle_left = finder.castView(view, R.id.img_candle_left, "field 'img_candle_left'");
    view = finder.findRequiredView(source, R.id.img_candle_right, "field 'img_candle_right'");
    target.img_candle_right = finder.castView(view, R.id.img_candle_right, "field 'img_candle_right'");
    view = finder.findRequiredView(source, R.id.img_wine_left, "field 'img_wine_left'");
    target.img_wine_left = finder.castView(view, R.id.img_wine_left, "field 'img_wine_left'");
    view = finder.findRequiredView(source, R.id.img_wine_right, "field 'img_wine_right'");
    target.img_wine_right = finder.castView(view, R.id.img_wine_right, "field 'img_wine_right'");
    view = finder.findRequiredView(source, R.id.img_food_left, "field 'img_food_left'");
    target.img_food_left = finder.castView(view, R.id.img_food_left, "field 'img_food_left'");
    view = finder.findRequiredView(source, R.id.img_food_right, "field 'img_food_right'");
    target.img_food_right = finder.castView(view, R.id.img_food_right, "field 'img_food_right'");
    view = finder.findRequiredView(source, R.id.img_flower_left, "field 'img_flower_left'");
    target.img_flower_left = finder.castView(view, R.id.img_flower_left, "field 'img_flower_left'");
    view = finder.findRequiredView(source, R.id.img_flower_right, "field 'img_flower_right'");
    target.img_flower_right = finder.castView(view, R.id.img_flower_right, "field 'img_flower_right'");
    // The nine vegetable slots are bound in layout order; the fragment's onResume re-orders them
    // (centre, inner pairs, outer pairs) when it builds the list that offering items fill by
    // index.
    view = finder.findRequiredView(source, R.id.img_vegetable_inner_left1, "field 'img_vegetable_inner_left1'");
    target.img_vegetable_inner_left1 = finder.castView(view, R.id.img_vegetable_inner_left1, "field 'img_vegetable_inner_left1'");
    view = finder.findRequiredView(source, R.id.img_vegetable_inner_left2, "field 'img_vegetable_inner_left2'");
    target.img_vegetable_inner_left2 = finder.castView(view, R.id.img_vegetable_inner_left2, "field 'img_vegetable_inner_left2'");
    view = finder.findRequiredView(source, R.id.img_vegetable_inner_right2, "field 'img_vegetable_inner_right2'");
    target.img_vegetable_inner_right2 = finder.castView(view, R.id.img_vegetable_inner_right2, "field 'img_vegetable_inner_right2'");
    view = finder.findRequiredView(source, R.id.img_vegetable_inner_right1, "field 'img_vegetable_inner_right1'");
    target.img_vegetable_inner_right1 = finder.castView(view, R.id.img_vegetable_inner_right1, "field 'img_vegetable_inner_right1'");
    view = finder.findRequiredView(source, R.id.img_vegetable_out_left1, "field 'img_vegetable_out_left1'");
    target.img_vegetable_out_left1 = finder.castView(view, R.id.img_vegetable_out_left1, "field 'img_vegetable_out_left1'");
    view = finder.findRequiredView(source, R.id.img_vegetable_out_left2, "field 'img_vegetable_out_left2'");
    target.img_vegetable_out_left2 = finder.castView(view, R.id.img_vegetable_out_left2, "field 'img_vegetable_out_left2'");
    view = finder.findRequiredView(source, R.id.img_vegetable_out_center, "field 'img_vegetable_out_center'");
    target.img_vegetable_out_center = finder.castView(view, R.id.img_vegetable_out_center, "field 'img_vegetable_out_center'");
    view = finder.findRequiredView(source, R.id.img_vegetable_out_right2, "field 'img_vegetable_out_right2'");
    target.img_vegetable_out_right2 = finder.castView(view, R.id.img_vegetable_out_right2, "field 'img_vegetable_out_right2'");
    view = finder.findRequiredView(source, R.id.img_vegetable_out_right1, "field 'img_vegetable_out_right1'");
    target.img_vegetable_out_right1 = finder.castView(view, R.id.img_vegetable_out_right1, "field 'img_vegetable_out_right1'");
    view = finder.findRequiredView(source, R.id.layout_worship, "field 'layout_worship'");
    target.layout_worship = finder.castView(view, R.id.layout_worship, "field 'layout_worship'");
    view = finder.findRequiredView(source, R.id.img_header, "field 'img_header'");
    target.img_header = finder.castView(view, R.id.img_header, "field 'img_header'");
    view = finder.findRequiredView(source, R.id.img_operation_pop, "field 'img_operation_pop'");
    target.img_operation_pop = finder.castView(view, R.id.img_operation_pop, "field 'img_operation_pop'");
    // layout_fragment is the container id the fragment uses in onAttach to add its child worship
    // list, so it must exist in the same layout.
    view = finder.findRequiredView(source, R.id.layout_fragment, "field 'layout_fragment'");
    target.layout_fragment = finder.castView(view, R.id.layout_fragment, "field 'layout_fragment'");
    view = finder.findRequiredView(source, R.id.drawer_right, "field 'drawer_right'");
    target.drawer_right = finder.castView(view, R.id.drawer_right, "field 'drawer_right'");
  }

  /**
   * Dropping every reference lets the destroyed view hierarchy be released while the fragment
   * lives on; afterwards the fields read as null, which several fragment methods check for before
   * adding children.
   */
  @Override public void unbind(T target) {
    target.img_house_bg = null;
    target.header = null;
    target.VDHLayout_buyPosition = null;
    target.layout_dynamic = null;
    target.layout_tapered = null;
    target.layout_container = null;
    target.img_incense = null;
    target.img_candle_left = null;
    target.img_candle_right = null;
    target.img_wine_left = null;
    target.img_wine_right = null;
    target.img_food_left = null;
    target.img_food_right = null;
    target.img_flower_left = null;
    target.img_flower_right = null;
    target.img_vegetable_inner_left1 = null;
    target.img_vegetable_inner_left2 = null;
    target.img_vegetable_inner_right2 = null;
    target.img_vegetable_inner_right1 = null;
    target.img_vegetable_out_left1 = null;
    target.img_vegetable_out_left2 = null;
    target.img_vegetable_out_center = null;
    target.img_vegetable_out_right2 = null;
    target.img_vegetable_out_right1 = null;
    target.layout_worship = null;
    target.img_header = null;
    target.img_operation_pop = null;
    target.layout_fragment = null;
    target.drawer_right = null;
  }
}
