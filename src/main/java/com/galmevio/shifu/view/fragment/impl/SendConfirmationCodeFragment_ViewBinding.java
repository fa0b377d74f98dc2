/*
 * Binds the SendConfirmationCodeFragment's views to its fields with ButterKnife's Utils lookups.
 * It also wires a debounced click on the confirmation button to
 * sendConfirmationCode$ninja_bar_1_1_eappRelease. The constructor must run after the layout is
 * inflated, because each required lookup throws if its id is missing or the view has the wrong
 * type. unbind undoes the binding and may be called only once.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.RoundedCornersButton;

public final class SendConfirmationCodeFragment_ViewBinding implements Unbinder {
  private SendConfirmationCodeFragment target;

  /**
   * Keeps the confirmation button apart from the fragment's field, so unbind can still detach its
   * listener after that field is nulled.
   */
  private View view2131361959;

  @UiThread
  public SendConfirmationCodeFragment_ViewBinding(final SendConfirmationCodeFragment target,
      View source) {
    this.target = target;

    View view;
    target.mStaticPartOfPhoneNumberInput = Utils.findRequiredViewAsType(source, R.id.staticNumberPart, "field 'mStaticPartOfPhoneNumberInput'", TextView.class);
    target.mPhoneNumberInputView = Utils.findRequiredViewAsType(source, R.id.phoneNumberInput, "field 'mPhoneNumberInputView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirmationBtn, "field 'mConfirm' and method 'sendConfirmationCode$ninja_bar_1_1_eappRelease'");
    target.mConfirm = Utils.castView(view, R.id.confirmationBtn, "field 'mConfirm'", RoundedCornersButton.class);
    view2131361959 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a quick double
    // tap triggers sendConfirmationCode$ninja_bar_1_1_eappRelease once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendConfirmationCode$ninja_bar_1_1_eappRelease();
      }
    });
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    SendConfirmationCodeFragment target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStaticPartOfPhoneNumberInput = null;
    target.mPhoneNumberInputView = null;
    target.mConfirm = null;
    target.mInfo = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    view2131361959.setOnClickListener(null);
    view2131361959 = null;
  }
}
