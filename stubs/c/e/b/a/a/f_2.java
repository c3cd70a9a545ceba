package c.e.b.a.a;

import android.content.Context;
import android.view.View;

/** Stand-in for the AdMob banner view: a plain empty view; no ad is fetched or shown. */
public class f_2 extends View {
    public f_2(Context context) {
        super(context);
    }

    /** Takes no height: the stand-in shows no ad. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void setAdSize(e_2 size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad: the stand-in has none. */
    public void a(d_2 request) {
    }
}
