/*
 * Fills the view fields of an ItemAskAdapter.MyViewHolder from its inflated row and clears them
 * again. bind looks up each id under source with findRequiredView, which in ButterKnife throws an
 * exception naming the quoted field when the id is absent. castView then converts the found view
 * to the field's declared type, and unbind sets the same sixteen fields back to null.
 */
package com.evvinix.mobile.module.gukhak.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvinix.mobile.R;

/**
 * The type bound lets one binder serve MyViewHolder or any subclass; it assigns the holder's
 * package-private fields directly, so it has to stay in the same package as ItemAskAdapter.
 */
public class ItemAskAdapter$MyViewHolder$$ViewBinder<T extends ItemAskAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view passed to ButterKnife.bind in MyViewHolder's constructor. Every lookup
   * is required, so a layout missing any of these ids stops binding at that field, and the fields
   * after it stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error message; the view is reused and reassigned
    // for each id in turn.
    view = finder.findRequiredView(source, R.id.img_gxvideo_ask_avatar, "field 'img_avatar'");
    target.img_avatar = finder.castView(view, R.id.img_gxvideo_ask_avatar, "field 'img_avatar'");
    view = finder.findRequiredView(source, R.id.txt_gxvideo_ask_name, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.txt_gxvideo_ask_name, "field 'txt_name'");
    view = finder.findRequiredView(source, R.id.txt_gxvideo_ask_date, "field 'txt_ask_date'");
    target.txt_ask_date = finder.castView(view, R.id.txt_gxvideo_ask_date, "field 'txt_ask_date'");
    view = finder.findRequiredView(source, R.id.txt_gxvideo_ask_question, "field 'txt_question'");
    target.txt_question = finder.castView(view, R.id.txt_gxvideo_ask_question, "field 'txt_question'");
    view = finder.findRequiredView(source, R.id.img_delete_comment, "field 'img_delete_comment'");
    target.img_delete_comment = finder.castView(view, R.id.img_delete_comment, "field 'img_delete_comment'");
    view = finder.findRequiredView(source, R.id.img_reply_comment, "field 'img_reply_comment'");
    target.img_reply_comment = finder.castView(view, R.id.img_reply_comment, "field 'img_reply_comment'");
    view = finder.findRequiredView(source, R.id.layout_related_comment, "field 'layout_related_comment'");
    target.layout_related_comment = finder.castView(view, R.id.layout_related_comment, "field 'layout_related_comment'");
    view = finder.findRequiredView(source, R.id.img_header_teacher_reply, "field 'img_header_teacher'");
    target.img_header_teacher = finder.castView(view, R.id.img_header_teacher_reply, "field 'img_header_teacher'");
    view = finder.findRequiredView(source, R.id.txt_teacher_name_reply, "field 'txt_teacher_name'");
    target.txt_teacher_name = finder.castView(view, R.id.txt_teacher_name_reply, "field 'txt_teacher_name'");
    view = finder.findRequiredView(source, R.id.txt_gxvideo_reply_date, "field 'txt_reply_date'");
    target.txt_reply_date = finder.castView(view, R.id.txt_gxvideo_reply_date, "field 'txt_reply_date'");
    view = finder.findRequiredView(source, R.id.txt_comment_reply_words, "field 'txt_reply_words'");
    target.txt_reply_words = finder.castView(view, R.id.txt_comment_reply_words, "field 'txt_reply_words'");
    view = finder.findRequiredView(source, R.id.img_delete_reply_words, "field 'img_delete_reply_words'");
    target.img_delete_reply_words = finder.castView(view, R.id.img_delete_reply_words, "field 'img_delete_reply_words'");
    view = finder.findRequiredView(source, R.id.layout_comment_reply_words, "field 'layout_reply_words'");
    target.layout_reply_words = finder.castView(view, R.id.layout_comment_reply_words, "field 'layout_reply_words'");
    view = finder.findRequiredView(source, R.id.listview_conment_reply_voice, "field 'listview_reply_voice'");
    target.listview_reply_voice = finder.castView(view, R.id.listview_conment_reply_voice, "field 'listview_reply_voice'");
    // layout_teacher_reply is declared as a plain View, so the found view is stored as it is,
    // without castView.
    view = finder.findRequiredView(source, R.id.layout_gxvideo_teacher_reply, "field 'layout_teacher_reply'");
    target.layout_teacher_reply = view;
    view = finder.findRequiredView(source, R.id.txt_add_ask, "field 'txt_add_ask'");
    target.txt_add_ask = finder.castView(view, R.id.txt_add_ask, "field 'txt_add_ask'");
  }

  /**
   * Drops only the holder's references, leaving the views themselves untouched; after this, any
   * access to these fields before a new bind gives null.
   */
  @Override public void unbind(T target) {
    target.img_avatar = null;
    target.txt_name = null;
    target.txt_ask_date = null;
    target.txt_question = null;
    target.img_delete_comment = null;
    target.img_reply_comment = null;
    target.layout_related_comment = null;
    target.img_header_teacher = null;
    target.txt_teacher_name = null;
    target.txt_reply_date = null;
    target.txt_reply_words = null;
    target.img_delete_reply_words = null;
    target.layout_reply_words = null;
    target.listview_reply_voice = null;
    target.layout_teacher_reply = null;
    target.txt_add_ask = null;
  }
}
