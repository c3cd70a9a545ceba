package c.a.b;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

/**
 * Stand-in for the request base of the release build's Volley, over com.android.volley.Request.
 * n is the retry policy; it takes effect when the request is queued.
 */
public abstract class o<T> extends Request<T> {
    public RetryPolicy n;

    public o(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        if (n != null) setRetryPolicy(n);
        return super.setRequestQueue(requestQueue);
    }
}
