package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Audience Network banner view: a plain empty view; no ad is fetched or shown. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Takes no height: the stand-in shows no ad. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /**
     * The listener is dropped and never called, unlike Audience Network.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }
}
