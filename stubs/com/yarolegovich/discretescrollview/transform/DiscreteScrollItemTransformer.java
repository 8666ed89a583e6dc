// Replacement for com.yarolegovich:discrete-scrollview, which no registry here serves: only what the app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: the item's distance from the centre in item sizes, from -1 to 1. */
    void transformItem(View item, float position);
}
