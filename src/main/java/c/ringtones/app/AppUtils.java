/*
 * Two static screen helpers: a click counter that lasts for the whole process, and a back handler
 * that finishes the given activity.
 */
package c.ringtones.app;

import android.app.Activity;

/**
 * Helpers that the screens share.
 */
public class AppUtils {
    /** How many clicks the user has made in this run. */
    public static int clicks;

    public static void countClick(Activity activity) {
        clicks++;
    }

    /** Closes the screen that the user navigated back from. */
    public static void onNavigateBack(Activity activity) {
        // Skips finish when the activity is already finishing, so a repeated back press does
        // nothing more.
        if (!activity.isFinishing()) activity.finish();
    }
}
