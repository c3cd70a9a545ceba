/*
 * Builds a fresh Retrofit instance on every call, reading AppConfig.baseUrl at that moment, so a
 * changed root takes effect on the next client. Response bodies are parsed with Gson.
 */
package c.ringtones.app.api;

import android.os.Handler;
import android.os.Looper;

import c.ringtones.app.config.AppConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the API client on AppConfig.baseUrl; its callbacks run on the main thread.
 */
public class ApiClient {
    public static Retrofit getClient() {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Posting each callback to a main-looper handler lets the callbacks update
                        // views directly.
                        main.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
