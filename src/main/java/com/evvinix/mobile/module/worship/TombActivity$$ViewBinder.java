/*
 * Links each view field of a TombActivity to its view in the inflated layout, and later clears
 * those fields again. bind asks the Finder for every required id in turn and casts each view to
 * the declared type of the field it fills. unbind sets the same fields back to null, so the
 * activity stops holding the views. Both methods cover the same thirty fields in the same order,
 * so a field added to or removed from one must also change in the other.
 */
package com.evvinix.mobile.module.worship;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvinix.mobile.R;

/**
 * The type parameter lets a subclass of TombActivity use this binder unchanged. It writes the
 * activity's fields directly, which works only because those fields have no access modifier and
 * this class sits in the same package.
 */
public class TombActivity$$ViewBinder<T extends TombActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call fails at once if its id is absent from source, so the layout must
   * contain all thirty ids. The quoted text names the field in that failure message. The single
   * local view is reused for each lookup, and castView gives the view the type of the field on the
   * left of the assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The background image comes first. The order here matches unbind, but nothing in this method
    // depends on the order.
    view = finder.findRequiredView(source, R.id.img_tomb_bg, "field 'imgTombBg'");
    target.imgTombBg = finder.castView(view, R.id.img_tomb_bg, "field 'imgTombBg'");
    view = finder.findRequiredView(source, R.id.img_oblation_fire, "field 'imgOblationFire'");
    target.imgOblationFire = finder.castView(view, R.id.img_oblation_fire, "field 'imgOblationFire'");
    view = finder.findRequiredView(source, R.id.img_oblation_incense, "field 'imgIncense'");
    target.imgIncense = finder.castView(view, R.id.img_oblation_incense, "field 'imgIncense'");
    view = finder.findRequiredView(source, R.id.img_fire_pot, "field 'imgFirePot'");
    target.imgFirePot = finder.castView(view, R.id.img_fire_pot, "field 'imgFirePot'");
    view = finder.findRequiredView(source, R.id.img_oblation_tree_left, "field 'imgOblationTreeLeft'");
    target.imgOblationTreeLeft = finder.castView(view, R.id.img_oblation_tree_left, "field 'imgOblationTreeLeft'");
    view = finder.findRequiredView(source, R.id.img_oblation_tree_right, "field 'imgOblationTreeRight'");
    target.imgOblationTreeRight = finder.castView(view, R.id.img_oblation_tree_right, "field 'imgOblationTreeRight'");
    view = finder.findRequiredView(source, R.id.img_flowers_bouquet_right, "field 'imgFlowersBouquetRight'");
    target.imgFlowersBouquetRight = finder.castView(view, R.id.img_flowers_bouquet_right, "field 'imgFlowersBouquetRight'");
    view = finder.findRequiredView(source, R.id.img_flowers_bouquet_left, "field 'imgFlowersBouquetLeft'");
    target.imgFlowersBouquetLeft = finder.castView(view, R.id.img_flowers_bouquet_left, "field 'imgFlowersBouquetLeft'");
    view = finder.findRequiredView(source, R.id.img_oblation_candle_right, "field 'imgOblationCandleRight'");
    target.imgOblationCandleRight = finder.castView(view, R.id.img_oblation_candle_right, "field 'imgOblationCandleRight'");
    view = finder.findRequiredView(source, R.id.img_oblation_candle_left, "field 'imgOblationCandleLeft'");
    target.imgOblationCandleLeft = finder.castView(view, R.id.img_oblation_candle_left, "field 'imgOblationCandleLeft'");
    // layout_oblation_food is cast to a LinearLayout, not an ImageView, because the activity adds
    // food images into it at runtime. The same holds for the two cooking rows below.
    view = finder.findRequiredView(source, R.id.layout_oblation_food, "field 'layoutOblationFood'");
    target.layoutOblationFood = finder.castView(view, R.id.layout_oblation_food, "field 'layoutOblationFood'");
    view = finder.findRequiredView(source, R.id.img_oblation_drink_left, "field 'imgOblationDrinkLeft'");
    target.imgOblationDrinkLeft = finder.castView(view, R.id.img_oblation_drink_left, "field 'imgOblationDrinkLeft'");
    view = finder.findRequiredView(source, R.id.img_oblation_drink_right, "field 'imgOblationDrinkRight'");
    target.imgOblationDrinkRight = finder.castView(view, R.id.img_oblation_drink_right, "field 'imgOblationDrinkRight'");
    view = finder.findRequiredView(source, R.id.img_oblation_fruit_left, "field 'imgOblationFruitLeft'");
    target.imgOblationFruitLeft = finder.castView(view, R.id.img_oblation_fruit_left, "field 'imgOblationFruitLeft'");
    view = finder.findRequiredView(source, R.id.img_oblation_fruit_right, "field 'imgOblationFruitRight'");
    target.imgOblationFruitRight = finder.castView(view, R.id.img_oblation_fruit_right, "field 'imgOblationFruitRight'");
    view = finder.findRequiredView(source, R.id.img_potted_flowers_left, "field 'imgPottedFlowersLeft'");
    target.imgPottedFlowersLeft = finder.castView(view, R.id.img_potted_flowers_left, "field 'imgPottedFlowersLeft'");
    view = finder.findRequiredView(source, R.id.img_potted_flowers_right, "field 'imgPottedFlowersRight'");
    target.imgPottedFlowersRight = finder.castView(view, R.id.img_potted_flowers_right, "field 'imgPottedFlowersRight'");
    view = finder.findRequiredView(source, R.id.layout_oblation_cooking1, "field 'layoutOblationCooking1'");
    target.layoutOblationCooking1 = finder.castView(view, R.id.layout_oblation_cooking1, "field 'layoutOblationCooking1'");
    view = finder.findRequiredView(source, R.id.layout_oblation_cooking2, "field 'layoutOblationCooking2'");
    target.layoutOblationCooking2 = finder.castView(view, R.id.layout_oblation_cooking2, "field 'layoutOblationCooking2'");
    view = finder.findRequiredView(source, R.id.img_tomb_fg, "field 'imgTombFg'");
    target.imgTombFg = finder.castView(view, R.id.img_tomb_fg, "field 'imgTombFg'");
    view = finder.findRequiredView(source, R.id.img_tomb_stone, "field 'imgTombstone'");
    target.imgTombstone = finder.castView(view, R.id.img_tomb_stone, "field 'imgTombstone'");
    view = finder.findRequiredView(source, R.id.img_operation_pop, "field 'imgOperationPop'");
    target.imgOperationPop = finder.castView(view, R.id.img_operation_pop, "field 'imgOperationPop'");
    // The field name here differs from the id: drawer_right fills viewPop, the panel that the
    // drawer animations slide sideways.
    view = finder.findRequiredView(source, R.id.drawer_right, "field 'viewPop'");
    target.viewPop = finder.castView(view, R.id.drawer_right, "field 'viewPop'");
    view = finder.findRequiredView(source, R.id.worship_panel, "field 'worshipPanel'");
    target.worshipPanel = finder.castView(view, R.id.worship_panel, "field 'worshipPanel'");
    // The field is declared as an ImageButton, so the view with this id must be an ImageButton or
    // a subclass, or the cast fails.
    view = finder.findRequiredView(source, R.id.ib_tomb_panel_bottom, "field 'ibPanelBottom'");
    target.ibPanelBottom = finder.castView(view, R.id.ib_tomb_panel_bottom, "field 'ibPanelBottom'");
    view = finder.findRequiredView(source, R.id.txt_name_left, "field 'nameLeft'");
    target.nameLeft = finder.castView(view, R.id.txt_name_left, "field 'nameLeft'");
    view = finder.findRequiredView(source, R.id.txt_name_right, "field 'nameRight'");
    target.nameRight = finder.castView(view, R.id.txt_name_right, "field 'nameRight'");
    // The two photo views and the two name views are bound even when only one departed person is
    // shown. The activity later hides the right-hand pair instead of leaving it unbound.
    view = finder.findRequiredView(source, R.id.img_photo_left, "field 'photoLeft'");
    target.photoLeft = finder.castView(view, R.id.img_photo_left, "field 'photoLeft'");
    view = finder.findRequiredView(source, R.id.img_photo_right, "field 'photoRight'");
    target.photoRight = finder.castView(view, R.id.img_photo_right, "field 'photoRight'");
    view = finder.findRequiredView(source, R.id.img_burning_oblation, "field 'imgBurning'");
    target.imgBurning = finder.castView(view, R.id.img_burning_oblation, "field 'imgBurning'");
  }

  /**
   * Nulling every field drops this activity's references to the views after teardown. Any code
   * that reads these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.imgTombBg = null;
    target.imgOblationFire = null;
    target.imgIncense = null;
    target.imgFirePot = null;
    target.imgOblationTreeLeft = null;
    target.imgOblationTreeRight = null;
    target.imgFlowersBouquetRight = null;
    target.imgFlowersBouquetLeft = null;
    target.imgOblationCandleRight = null;
    target.imgOblationCandleLeft = null;
    target.layoutOblationFood = null;
    target.imgOblationDrinkLeft = null;
    target.imgOblationDrinkRight = null;
    target.imgOblationFruitLeft = null;
    target.imgOblationFruitRight = null;
    target.imgPottedFlowersLeft = null;
    target.imgPottedFlowersRight = null;
    target.layoutOblationCooking1 = null;
    target.layoutOblationCooking2 = null;
    target.imgTombFg = null;
    target.imgTombstone = null;
    target.imgOperationPop = null;
    target.viewPop = null;
    target.worshipPanel = null;
    target.ibPanelBottom = null;
    target.nameLeft = null;
    target.nameRight = null;
    target.photoLeft = null;
    target.photoRight = null;
    target.imgBurning = null;
  }
}
