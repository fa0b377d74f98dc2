/*
 * Ties the payment activity's views to its fields and handlers when constructed, and undoes it in
 * unbind. The constructor looks up the web view and the cancel button in the given source view and
 * stores the button so unbind can detach its listener.
 */
package com.galmevio.shifu.epayments.liqpay;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

/**
 * Binds the payment page's web view and its cancel handler. Written by hand in the form of the
 * generated bindings.
 */
public final class PayLiqPayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so it also marks whether the bindings are still live.
   */
  private PayLiqPayActivity target;

  private View viewBtnCancel;

  @UiThread
  public PayLiqPayActivity_ViewBinding(final PayLiqPayActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view or it is not a WebView; the quoted text names the field
    // in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
    viewBtnCancel = view;
    // The debouncing listener keeps rapid repeat taps from calling the cancel handler twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    PayLiqPayActivity target = this.target;
    // A second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    // Detaching the listener drops the button's reference to the activity.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
