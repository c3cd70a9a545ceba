package b.g.e;

import android.app.Activity;

/** Stand-in for the support library's activity helper: a() asks for permissions. */
public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
