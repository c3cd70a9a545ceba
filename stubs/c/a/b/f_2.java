package c.a.b;

import com.android.volley.DefaultRetryPolicy;

/** Stand-in for the release build's Volley retry policy: timeout, retries, backoff. */
public class f_2 extends DefaultRetryPolicy {
    public f_2(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
