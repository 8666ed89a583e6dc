/*
 * Links the three view fields of a FragmentSettings (the version text and the notifications and
 * rate rows) to views found by id in an inflated layout, and clears them again. The constructor
 * throws when a view is missing or has another type. unbind nulls all three fields and works a
 * single time.
 */
package com.rennolin.haber.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennolin.haber.R;

public class FragmentSettings_ViewBinding implements Unbinder {
  private FragmentSettings target;

  @UiThread
  public FragmentSettings_ViewBinding(FragmentSettings target, View source) {
    this.target = target;

    // Each lookup checks both that the id exists in source and that the view casts to the
    // requested class. The quoted field name goes into the error message.
    target.settingsVersion = Utils.findRequiredViewAsType(source, R.id.settingsVersion, "field 'settingsVersion'", TextView.class);
    // Both rows are bound as LinearLayout, so the layout must declare them with that class or the
    // cast check fails.
    target.settingsNotifications = Utils.findRequiredViewAsType(source, R.id.settingsNotifications, "field 'settingsNotifications'", LinearLayout.class);
    target.settingsRate = Utils.findRequiredViewAsType(source, R.id.settingsRate, "field 'settingsRate'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSettings target = this.target;
    // Once cleared, target is null, so unbinding a second time throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsVersion = null;
    target.settingsNotifications = null;
    target.settingsRate = null;
  }
}
