package c.a.b.w;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import c.a.b.o;
import c.a.b.q;
import c.a.b.u;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Stand-in for the release build's Volley string request: the body as a String goes to the
 * listener, and o() gives the POST parameters.
 */
public class i extends o<String> {
    private final q.b_2<String> listener;

    public i(int method, String url, q.b_2<String> listener, final q.a_2 errorListener) {
        super(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.a(new u(error));
            }
        });
        this.listener = listener;
    }

    /** The POST parameters; none unless overridden. */
    public Map<String, String> o() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return o();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.a(response);
    }
}
