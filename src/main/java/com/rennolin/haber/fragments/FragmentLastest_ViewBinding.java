/*
 * Links the listView and swiperefresh fields of a FragmentLastest to views found by id in an
 * inflated layout, and clears them again. The constructor fails at once if a view is missing or
 * has another type, and unbind nulls both fields and works only once.
 */
package com.rennolin.haber.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennolin.haber.R;

public class FragmentLastest_ViewBinding implements Unbinder {
  private FragmentLastest target;

  @UiThread
  public FragmentLastest_ViewBinding(FragmentLastest target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view cannot be cast, and the
    // quoted field name appears in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLastest target = this.target;
    // After the first unbind, target is null, so a second call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.swiperefresh = null;
  }
}
