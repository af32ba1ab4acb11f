/*
 * Butter Knife binder for BindPhoneActivity. bind looks up seven views by id in the source and
 * assigns them to the target's package-visible fields, and unbind clears those same fields. The
 * activity calls ButterKnife.bind(this) in initView, which must happen before any of these fields
 * is used.
 */
package com.evvinix.mobile.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.evvinix.mobile.R;

// Generated code from Butter Knife. Do not modify!
public class BindPhoneActivity$$ViewBinder<T extends com.evvinix.mobile.module.user.BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, putting the quoted field
   * description in its message. castView then casts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = finder.castView(view, R.id.et_verification_code, "field 'etVerificationCode'");
    view = finder.findRequiredView(source, R.id.et_psw, "field 'etPsw'");
    target.etPsw = finder.castView(view, R.id.et_psw, "field 'etPsw'");
    view = finder.findRequiredView(source, R.id.img_change_psw, "field 'imgChangePsw'");
    target.imgChangePsw = finder.castView(view, R.id.img_change_psw, "field 'imgChangePsw'");
    view = finder.findRequiredView(source, R.id.layout_psw, "field 'layoutPsw'");
    target.layoutPsw = finder.castView(view, R.id.layout_psw, "field 'layoutPsw'");
    view = finder.findRequiredView(source, R.id.btn_bind_phone, "field 'btn_binding_phone'");
    target.btn_binding_phone = finder.castView(view, R.id.btn_bind_phone, "field 'btn_binding_phone'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code'");
    target.btn_get_code = finder.castView(view, R.id.btn_get_code, "field 'btn_get_code'");
  }

  /**
   * Nulls every bound field so the target no longer references the views.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etVerificationCode = null;
    target.etPsw = null;
    target.imgChangePsw = null;
    target.layoutPsw = null;
    target.btn_binding_phone = null;
    target.btn_get_code = null;
  }
}
