/*
 * Links the six view fields of a FragmentNewsDetail (title, date, HTML body, image, share button
 * and carousel) to views found by id in an inflated layout, and releases them later. Construction
 * fails fast on a missing or wrongly typed view. unbind clears every field and may be called only
 * once.
 */
package com.rennolin.haber.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennolin.haber.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class FragmentNewsDetail_ViewBinding implements Unbinder {
  private FragmentNewsDetail target;

  @UiThread
  public FragmentNewsDetail_ViewBinding(FragmentNewsDetail target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from source or the view is not of the requested
    // class. The quoted field name is used in that error message.
    target.newsTitle = Utils.findRequiredViewAsType(source, R.id.newsTitle, "field 'newsTitle'", TextView.class);
    target.newsDate = Utils.findRequiredViewAsType(source, R.id.newsDate, "field 'newsDate'", TextView.class);
    target.newsDesc = Utils.findRequiredViewAsType(source, R.id.newsDesc, "field 'newsDesc'", HtmlTextView.class);
    target.newsImage = Utils.findRequiredViewAsType(source, R.id.newsImage, "field 'newsImage'", ImageView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // The carousel field is typed as DiscreteScrollView, so the layout must use that view class
    // for this id.
    target.relatedNewsListView = Utils.findRequiredViewAsType(source, R.id.relatedNewsListView, "field 'relatedNewsListView'", DiscreteScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNewsDetail target = this.target;
    // A repeated unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops this fragment's references to the views, so the old view tree is
    // not kept alive through them.
    target.newsTitle = null;
    target.newsDate = null;
    target.newsDesc = null;
    target.newsImage = null;
    target.fab = null;
    target.relatedNewsListView = null;
  }
}
