package c.h.a.i;

import android.view.View;

/**
 * Stand-in for the picker's scale transformer: a card at offset 0 (the current one) is drawn at
 * scale c_4 + d, one a whole card away at scale c_4.
 */
public class c_2 {
    public float c_4 = 0.8F;
    public float d = 0.2F;

    public void a(View item, float position) {
        float scale = c_4 + d * (1 - Math.min(1, Math.abs(position)));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
