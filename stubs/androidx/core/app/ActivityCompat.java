package androidx.core.app;

import android.app.Activity;

/** Stand-in for the support library's activity helper: asks for permissions. */
public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
