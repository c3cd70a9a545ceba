package h;

/** Stand-in for the release build's Retrofit callback. */
public interface d_2<T> {
    void a(b_2<T> call, n<T> response);

    void a(b_2<T> call, Throwable throwable);
}
