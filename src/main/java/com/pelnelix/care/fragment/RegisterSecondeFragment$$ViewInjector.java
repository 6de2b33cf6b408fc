/*
 * Binds the nine views of the second registration screen onto a RegisterSecondeFragment and clears
 * them again. These include the avatar image, the gender radio group with its two buttons, and the
 * register button. inject finds each id in source through the finder, requiring the view to exist,
 * then casts it to the field's type. reset sets every one of those fields back to null, so calling
 * it after the layout is gone drops the fragment's references to the views.
 */
package com.pelnelix.care.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

public class RegisterSecondeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterSecondeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_layout_password_ed, "field 'mPasswordEdt'");
    target.mPasswordEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_layout_name_ed, "field 'mNameEdt'");
    target.mNameEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_layout_service_terms, "field 'mServiceTv'");
    target.mServiceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_layout_surname_ed, "field 'mSurnameEdt'");
    target.mSurnameEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_layout_head_iv, "field 'mPicture'");
    target.mPicture = (CircleImageView) view;
    // The group and its two buttons are bound separately because the fragment compares the checked
    // id against each button's id.
    view = finder.findRequiredView(source, R.id.register_layout_sex_rg, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.register_layout_man_rb, "field 'mRadioButtonMan'");
    target.mRadioButtonMan = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.register_layout_woman_rb, "field 'mRadioButtonWoman'");
    target.mRadioButtonWoman = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.register_layout_register_btn, "field 'mRegisterBtn'");
    target.mRegisterBtn = (TextView) view;
  }

  public static void reset(RegisterSecondeFragment target) {
    target.mPasswordEdt = null;
    target.mNameEdt = null;
    target.mServiceTv = null;
    target.mSurnameEdt = null;
    target.mPicture = null;
    target.mRadioGroup = null;
    target.mRadioButtonMan = null;
    target.mRadioButtonWoman = null;
    target.mRegisterBtn = null;
  }
}
