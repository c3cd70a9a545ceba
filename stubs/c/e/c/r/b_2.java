package c.e.c.r;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push message: b_4 holds its extras ("from", the "body" of its notification
 * part, and its data entries); c() is the data, d() the notification part or null.
 */
public class b_2 {
    public static final String BODY = "body";
    public final Bundle b_4;

    public b_2(Bundle extras) {
        b_4 = extras;
    }

    /** The data entries: every String extra but "from" and the notification body. */
    public Map<String, String> c() {
        Map<String, String> data = new HashMap<>();
        for (String key : b_4.keySet()) {
            Object value = b_4.get(key);
            if (!key.equals("from") && !key.equals(BODY) && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification part, or null when the message has no body. */
    public a_2 d() {
        String body = b_4.getString(BODY);
        return body == null ? null : new a_2(body);
    }

    /** A notification part; a is its body. */
    public static class a_2 {
        public final String a;

        a_2(String body) {
            a = body;
        }
    }
}
