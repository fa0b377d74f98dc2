/*
 * Binds UserProfileFragment's fields to its layout's views. Clicks from three views go to one
 * handler, onClick$ninja_bar_1_1_eappRelease: the button stored in mSignOutButton, the mDbo field
 * and the lineLevel row. The handler receives the clicked view, so it can tell them apart by id.
 * Each view is looked up as required, so a layout that lacks one of these ids, or holds a view of
 * another type, fails at bind time with an exception naming the field. unbind nulls all fifteen
 * fields, removes the three listeners and rejects a second call.
 */
package com.galmevio.shifu.view.fragment.impl;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.customView.RoundedCornersButton;

public final class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  /**
   * These three View fields hold the clickable views from R.id.btn, R.id.dbo and R.id.lineLevel,
   * in that order, so unbind can clear their listeners.
   */
  private View view2131361948;

  private View view2131362267;

  private View view2131362060;

  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'mFirstName'", EditText.class);
    // The description names both the field and the method, so the error for a missing R.id.btn
    // names both uses. castView then checks that the view is a RoundedCornersButton.
    view = Utils.findRequiredView(source, R.id.btn, "field 'mSignOutButton' and method 'onClick$ninja_bar_1_1_eappRelease'");
    target.mSignOutButton = Utils.castView(view, R.id.btn, "field 'mSignOutButton'", RoundedCornersButton.class);
    view2131361948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$ninja_bar_1_1_eappRelease(p0);
      }
    });
    target.mBonusLevelView1 = Utils.findRequiredViewAsType(source, R.id.bonusLevelView1, "field 'mBonusLevelView1'", AppCompatImageView.class);
    // mDbo is an EditText, yet it also gets the shared click handler, so taps on it are routed to
    // onClick$ninja_bar_1_1_eappRelease with the field as p0.
    view = Utils.findRequiredView(source, R.id.dbo, "field 'mDbo' and method 'onClick$ninja_bar_1_1_eappRelease'");
    target.mDbo = Utils.castView(view, R.id.dbo, "field 'mDbo'", EditText.class);
    view2131362267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$ninja_bar_1_1_eappRelease(p0);
      }
    });
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVersionApp = Utils.findRequiredViewAsType(source, R.id.versionApp, "field 'mVersionApp'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'mTvLevel'", AppCompatTextView.class);
    target.mSpinnerCity = Utils.findRequiredViewAsType(source, R.id.spinnerCity, "field 'mSpinnerCity'", Spinner.class);
    target.mLinearDate = Utils.findRequiredViewAsType(source, R.id.linearDate, "field 'mLinearDate'", LinearLayout.class);
    // lineLevel is a LinearLayout that also receives clicks, and the handler gets the row itself
    // as its argument.
    view = Utils.findRequiredView(source, R.id.lineLevel, "field 'lineLevel' and method 'onClick$ninja_bar_1_1_eappRelease'");
    target.lineLevel = Utils.castView(view, R.id.lineLevel, "field 'lineLevel'", LinearLayout.class);
    view2131362060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick$ninja_bar_1_1_eappRelease(p0);
      }
    });
    target.lineCity = Utils.findRequiredViewAsType(source, R.id.lineCity, "field 'lineCity'", LinearLayout.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", TextView.class);
    // surnameContainer is fetched as a plain View with no type check, so any view type under this
    // id is accepted.
    target.surnameContainer = Utils.findRequiredView(source, R.id.surname_container, "field 'surnameContainer'");
  }

  @Override
  public void unbind() {
    UserProfileFragment target = this.target;
    // A repeated unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstName = null;
    target.mSignOutButton = null;
    target.mBonusLevelView1 = null;
    target.mDbo = null;
    target.mEmail = null;
    target.mPhone = null;
    target.mVersionApp = null;
    target.mTvLevel = null;
    target.mSpinnerCity = null;
    target.mLinearDate = null;
    target.lineLevel = null;
    target.lineCity = null;
    target.llEmail = null;
    target.surname = null;
    target.surnameContainer = null;

    // The listeners are cleared after the fields, so no clickable view keeps the fragment
    // reachable through its anonymous listener.
    view2131361948.setOnClickListener(null);
    view2131361948 = null;
    view2131362267.setOnClickListener(null);
    view2131362267 = null;
    view2131362060.setOnClickListener(null);
    view2131362060 = null;
  }
}
