/*
 * ButterKnife binding that fills ShareActivity's five bound view fields by id from a root view and
 * clears them again. The one-argument constructor uses the window's decor view as that root, and
 * each lookup throws if the view is missing or has the wrong type. unbind nulls the fields and can
 * run once; a second call throws IllegalStateException.
 */
package com.rennolin.haber.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennolin.haber.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // The quoted field names appear in the error raised when a view cannot be found.
    target.tempImage = Utils.findRequiredViewAsType(source, R.id.tempImage, "field 'tempImage'", ImageView.class);
    target.shareWhatsapp = Utils.findRequiredViewAsType(source, R.id.shareWhatsapp, "field 'shareWhatsapp'", LinearLayout.class);
    target.shareFacebook = Utils.findRequiredViewAsType(source, R.id.shareFacebook, "field 'shareFacebook'", LinearLayout.class);
    target.shareTwitter = Utils.findRequiredViewAsType(source, R.id.shareTwitter, "field 'shareTwitter'", LinearLayout.class);
    target.shareOther = Utils.findRequiredViewAsType(source, R.id.shareOther, "field 'shareOther'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what lets a repeated unbind be detected.
    this.target = null;

    target.tempImage = null;
    target.shareWhatsapp = null;
    target.shareFacebook = null;
    target.shareTwitter = null;
    target.shareOther = null;
  }
}
