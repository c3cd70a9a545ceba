package h;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stand-in for the release build's Retrofit call, over retrofit2.Call: a() enqueues it, and the
 * callback runs on the given executor.
 */
public class b_2<T> {
    private final Call<T> call;
    private final Executor callbackExecutor;

    public b_2(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    public void a(final d_2<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(b_2.this, new n<>(response.body()));
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable throwable) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(b_2.this, throwable);
                    }
                });
            }
        });
    }
}
