// Replacement for com.synnapps:carouselview, which no registry here serves: only what the app calls.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
