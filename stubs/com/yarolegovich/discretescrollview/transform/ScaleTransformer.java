package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for the picker's scale transformer: a card at offset 0 (the current one) is drawn at
 * scale minScale + maxMinDiff, one a whole card away at scale minScale.
 */
public class ScaleTransformer {
    public float minScale = 0.8F;
    public float maxMinDiff = 0.2F;

    public void transformItem(View item, float position) {
        float scale = minScale + maxMinDiff * (1 - Math.min(1, Math.abs(position)));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
