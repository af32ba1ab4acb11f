/*
 * Wires the views of a LivingActivity to its fields and releases them again. bind looks up each
 * view by resource id in source and casts it to the field's type through castView. The quoted
 * description names the field in the error raised when a view is missing or has the wrong type.
 * unbind sets the same twenty-one fields to null, so the activity keeps no view references
 * afterwards. The two methods must stay in step: a field added to one needs a matching line in the
 * other.
 */
package com.evvinix.mobile.module.livinghousenew;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvinix.mobile.R;

/**
 * The bound T lets one binder serve LivingActivity and any subclass, since every field is reached
 * through target.
 */
public class LivingActivity$$ViewBinder<T extends LivingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup, and each pair of lines finds a view and then assigns
        // it. Binding stops at the first id that is absent or has an unexpected type, and the
        // fields after it are left unset.
        View view;
        view = finder.findRequiredView(source, R.id.viewPager_house, "field 'viewPager_house'");
        target.viewPager_house = finder.castView(view, R.id.viewPager_house, "field 'viewPager_house'");
        view = finder.findRequiredView(source, R.id.layout_zhan, "field 'layout_zhan'");
        target.layout_zhan = finder.castView(view, R.id.layout_zhan, "field 'layout_zhan'");
        view = finder.findRequiredView(source, R.id.txt_living_room_name, "field 'txtLivingName'");
        target.txtLivingName = finder.castView(view, R.id.txt_living_room_name, "field 'txtLivingName'");
        // The field header is bound to the id imageView5, and the field name and id differ, so
        // search by id when renaming either one.
        view = finder.findRequiredView(source, R.id.imageView5, "field 'header'");
        target.header = finder.castView(view, R.id.imageView5, "field 'header'");
        view = finder.findRequiredView(source, R.id.progressBar_music_buffer, "field 'progressBar_music_buffer'");
        target.progressBar_music_buffer = finder.castView(view, R.id.progressBar_music_buffer, "field 'progressBar_music_buffer'");
        view = finder.findRequiredView(source, R.id.txt_music_buffer_progress, "field 'txt_music_buffer_progress'");
        target.txt_music_buffer_progress = finder.castView(view, R.id.txt_music_buffer_progress, "field 'txt_music_buffer_progress'");
        view = finder.findRequiredView(source, R.id.layout_worship_music_progress, "field 'layout_worship_music_progress'");
        target.layout_worship_music_progress = finder
                .castView(view, R.id.layout_worship_music_progress, "field 'layout_worship_music_progress'");
        view = finder.findRequiredView(source, R.id.img_worship_bow, "field 'img_worship_bow'");
        target.img_worship_bow = finder.castView(view, R.id.img_worship_bow, "field 'img_worship_bow'");
        view = finder.findRequiredView(source, R.id.btn_flower, "field 'btn_flower'");
        target.btn_flower = finder.castView(view, R.id.btn_flower, "field 'btn_flower'");
        view = finder.findRequiredView(source, R.id.btn_joss, "field 'btn_joss'");
        target.btn_joss = finder.castView(view, R.id.btn_joss, "field 'btn_joss'");
        view = finder.findRequiredView(source, R.id.btn_tribute, "field 'btn_tribute'");
        target.btn_tribute = finder.castView(view, R.id.btn_tribute, "field 'btn_tribute'");
        view = finder.findRequiredView(source, R.id.btn_worship, "field 'btn_worship'");
        target.btn_worship = finder.castView(view, R.id.btn_worship, "field 'btn_worship'");
        view = finder.findRequiredView(source, R.id.btn_music, "field 'btn_music'");
        target.btn_music = finder.castView(view, R.id.btn_music, "field 'btn_music'");
        view = finder.findRequiredView(source, R.id.btn_record, "field 'btn_record'");
        target.btn_record = finder.castView(view, R.id.btn_record, "field 'btn_record'");
        view = finder.findRequiredView(source, R.id.main_radioGroup, "field 'main_radioGroup'");
        target.main_radioGroup = finder.castView(view, R.id.main_radioGroup, "field 'main_radioGroup'");
        view = finder.findRequiredView(source, R.id.layout_container, "field 'layout_container'");
        target.layout_container = finder.castView(view, R.id.layout_container, "field 'layout_container'");
        // viewClosePanel and viewPraying are declared as plain View, so they are assigned without
        // castView, and any view type at these ids is accepted.
        view = finder.findRequiredView(source, R.id.view_close_panel, "field 'viewClosePanel'");
        target.viewClosePanel = view;
        view = finder.findRequiredView(source, R.id.img_left_bar, "field 'imgLeftBar'");
        target.imgLeftBar = finder.castView(view, R.id.img_left_bar, "field 'imgLeftBar'");
        view = finder.findRequiredView(source, R.id.view_praying, "field 'viewPraying'");
        target.viewPraying = view;
        // bottom_drawer comes from the id layout_bottom_drawer, while the description string uses
        // the field name.
        view = finder.findRequiredView(source, R.id.layout_bottom_drawer, "field 'bottom_drawer'");
        target.bottom_drawer = finder.castView(view, R.id.layout_bottom_drawer, "field 'bottom_drawer'");
        view = finder.findRequiredView(source, R.id.ib_tomb_panel_bottom, "field 'ib_tomb_panel_bottom'");
        target.ib_tomb_panel_bottom = finder.castView(view, R.id.ib_tomb_panel_bottom, "field 'ib_tomb_panel_bottom'");
    }

    @Override
    public void unbind(T target) {
        target.viewPager_house = null;
        target.layout_zhan = null;
        target.txtLivingName = null;
        target.header = null;
        target.progressBar_music_buffer = null;
        target.txt_music_buffer_progress = null;
        target.layout_worship_music_progress = null;
        target.img_worship_bow = null;
        target.btn_flower = null;
        target.btn_joss = null;
        target.btn_tribute = null;
        target.btn_worship = null;
        target.btn_music = null;
        target.btn_record = null;
        target.main_radioGroup = null;
        target.layout_container = null;
        target.viewClosePanel = null;
        target.imgLeftBar = null;
        target.viewPraying = null;
        target.bottom_drawer = null;
        target.ib_tomb_panel_bottom = null;
    }
}
