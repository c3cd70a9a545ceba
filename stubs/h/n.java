package h;

/** Stand-in for the release build's Retrofit response; b is the body. */
public class n<T> {
    public final T b;

    public n(T body) {
        b = body;
    }
}
