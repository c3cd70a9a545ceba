package androidx.core.content;

import android.content.Context;
import android.os.Process;

/** Stand-in for the support library's context helper: checks one permission. */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // No null check here, unlike ContextCompat, which throws.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
