/*
 * Shows an about screen with a banner ad, where AppConfig.useAdMob chooses between the AdMob and
 * Facebook banners. The info panel is hidden behind a shimmer placeholder while a GET request for
 * the app details is sent. The request goes through the Volley queue held by AppController, and
 * its success and error listeners each receive this activity, so they can reach the two public
 * text views. Up navigation goes back and then passes the activity to AppUtils.onNavigateBack.
 */
package com.jalvelin.tonosdivertidosgratis2020.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.ringtones.app.AppUtils;
import c.ringtones.app.callbacks.AppDetailsErrorListener;
import c.ringtones.app.callbacks.AppDetailsListener;
import c.ringtones.app.config.AppConfig;

import com.jalvelin.tonosdivertidosgratis2020.R;
import com.jalvelin.tonosdivertidosgratis2020.Utilities.AppController;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public class AboutUsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the details request is queued, so both are set before any
     * response can arrive.
     */
    public TextView appNameView, versionCodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("About Us");

        // The placeholder stays visible and the details panel stays hidden until other code
        // switches them, because nothing later in this class does.
        findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
        findViewById(R.id.infos).setVisibility(View.GONE);

        // On the AdMob path, any exception while building or loading the banner is only printed,
        // and the screen carries on without an ad.
        if(AppConfig.useAdMob==true){
            try {
                LinearLayout mAdLayout= findViewById(R.id.ad_layout);

                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(AppConfig.adMobBannerId);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                mAdLayout.addView(adView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {

            // Facebook banner 50 dp high, which is added and loaded only when the layout has an ad
            // container.
            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.ad_layout);

            if(adContainer!=null) {
                adContainer.addView(adView);
                // All four callbacks are empty, so load errors, clicks and impressions have no
                // effect on the screen.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                adView.loadAd();
            }

        }


        appNameView = findViewById(R.id.appnametv);
        versionCodeView = findViewById(R.id.versioncodetv);

        findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
        findViewById(R.id.infos).setVisibility(View.GONE);
        StringRequest appDetailsRequest = new StringRequest(Request.Method.GET, AppConfig.baseUrl + "get_app_details",
                new AppDetailsListener(this),
                new AppDetailsErrorListener(this));
        // First timeout is 5000 ms with one retry and a backoff multiplier of 1.0. The retry
        // therefore waits 5000 + 5000 × 1.0 = 10000 ms, for at most two attempts.
        appDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(appDetailsRequest);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Runs after onBackPressed; returning true marks the up press as handled.
        AppUtils.onNavigateBack(this);
        return true;
    }
}
