/*
 * Wires the fragment's listView field from the root view given to the constructor. R.id.listView
 * must exist there and be a ListView, or the lookup throws at bind time. unbind can run once.
 */
package com.rennolin.haber.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennolin.haber.R;

/**
 * Assigns FragmentCategories' bound list and clears it on unbind.
 */
public class FragmentCategories_ViewBinding implements Unbinder {
  private FragmentCategories target;

  @UiThread
  public FragmentCategories_ViewBinding(FragmentCategories target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCategories target = this.target;
    // A second unbind throws. The target reference is dropped before the field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
