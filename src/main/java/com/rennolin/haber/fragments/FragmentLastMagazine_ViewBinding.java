/*
 * Wires the fragment's recyclerView field from the root view given to the constructor. The lookup
 * throws if R.id.recyclerView is absent or not a RecyclerView. unbind drops the fragment reference
 * and then nulls the field.
 */
package com.rennolin.haber.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennolin.haber.R;

/**
 * Assigns FragmentLastMagazine's bound grid and clears it on unbind.
 */
public class FragmentLastMagazine_ViewBinding implements Unbinder {
  private FragmentLastMagazine target;

  @UiThread
  public FragmentLastMagazine_ViewBinding(FragmentLastMagazine target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLastMagazine target = this.target;
    // A second unbind throws IllegalStateException instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
