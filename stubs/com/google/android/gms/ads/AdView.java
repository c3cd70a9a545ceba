package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the AdMob banner view: a plain empty view; no ad is fetched or shown. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** Takes no height: the stand-in shows no ad. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /**
     * Size and unit id are ignored, while AdMob's loadAd fails without them.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad: the stand-in has none. */
    public void loadAd(AdRequest request) {
    }
}
