/*
 * Reads the user id from the private app preferences through a static context, which must be set
 * before getUserId is called.
 */
package c.ringtones.app.config;

import android.content.Context;

/**
 * The signed-in user, as stored in the app's preferences.
 */
public class UserSession {
    public static Context context;

    public static String getUserId() {
        // Returns an empty string when no id is stored.
        return context.getSharedPreferences("app", Context.MODE_PRIVATE).getString("user_id", "");
    }
}
