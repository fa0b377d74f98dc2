/*
 * Binds the SousSalesFragment's grid at R.id.additionalProducts and its tvSous label. It also
 * hooks a debounced click on R.id.closeAdditionalSales to the fragment's no-argument
 * onClick$ninja_bar_1_1_eappRelease. The close view is stored only in this binder and not on the
 * fragment, so unbind can remove its listener after nulling the two fields.
 */
package com.galmevio.shifu.view.fragment.impl.factory;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;

public final class SousSalesFragment_ViewBinding implements Unbinder {
  private SousSalesFragment target;

  private View view2131362005;

  @UiThread
  public SousSalesFragment_ViewBinding(final SousSalesFragment target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.additionalProducts, "field 'mGridView'", GridView.class);
    target.tvSous = Utils.findRequiredViewAsType(source, R.id.tv_sousGalereyaSushi, "field 'tvSous'", TextView.class);
    // The description names only the method, because no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.closeAdditionalSales, "method 'onClick$ninja_bar_1_1_eappRelease'");
    view2131362005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$ninja_bar_1_1_eappRelease();
      }
    });
  }

  @Override
  public void unbind() {
    SousSalesFragment target = this.target;
    // A second call throws here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.tvSous = null;

    view2131362005.setOnClickListener(null);
    view2131362005 = null;
  }
}
