// Replacement for com.yarolegovich:discrete-scrollview, which no registry here serves: only what the app calls.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Full size in the centre, shrinking to minScale one item away.
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {
    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        // The maximum scale is fixed at 1 here; the library's builder can also set it and the
        // pivot.
        float scale = 1f - (1f - minScale) * Math.abs(position);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
