package c.a.b;

import com.android.volley.VolleyError;

/** Stand-in for the release build's Volley error, over com.android.volley.VolleyError. */
public class u extends VolleyError {
    public u(VolleyError cause) {
        super(cause.networkResponse);
        initCause(cause);
    }
}
