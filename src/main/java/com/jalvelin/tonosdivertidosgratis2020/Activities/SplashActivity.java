/*
 * Starts the category list, titled with the app name, and finishes at once so that back from the
 * list leaves the app instead of returning here. disablefor1sec is a separate static helper for
 * any view.
 */
package com.jalvelin.tonosdivertidosgratis2020.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvelin.tonosdivertidosgratis2020.R;

/**
 * The launcher: opens the ringtone list and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, CatWiseRingtoneActivity.class);
        intent.putExtra("catname", getString(R.string.app_name));
        startActivity(intent);
        finish();
    }

    /** Disables the view for one second, so a double tap acts once. */
    public static void disablefor1sec(final View view) {
        view.setEnabled(false);
        // The runnable is posted through the view's own queue. It therefore re-enables the view on
        // the main thread one second later.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }
}
