/*
 * Lists the ringtones of one category, titled from the "catname" intent extra, with a banner ad
 * and pages that load as the user scrolls. onCreate connects the RecyclerView to an
 * EndlessScrollListener whose overrides read and write this activity's isLoading, isLastPage and
 * currentPage fields. When the device is connected it calls loadFirstPage; otherwise it shows the
 * error layout. loadFirstPage derives totalPages from the server's total, and each scroll to the
 * end raises currentPage and calls loadNextPage, which appends that page and decides whether a
 * loading footer stays. Both loaders use Retrofit callbacks that switch the loading, error and
 * no-results layouts, and the reload button starts again through loadFirstPage.
 */
package com.jalvelin.tonosdivertidosgratis2020.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.ringtones.app.adapter.RingtoneAdapter;
import c.ringtones.app.api.ApiClient;
import c.ringtones.app.api.ApiService;
import c.ringtones.app.config.AppConfig;
import c.ringtones.app.listener.EndlessScrollListener;
import c.ringtones.app.model.Ringtone;
import c.ringtones.app.model.RingtoneResponse;
import c.ringtones.app.network.NetworkChecker;

import com.jalvelin.tonosdivertidosgratis2020.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CatWiseRingtoneActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public RingtoneAdapter adapter;
    /**
     * Replaced by each response's list, so it holds only the most recently fetched page.
     */
    public List<Ringtone> items = new ArrayList<>();
    /**
     * The scroll listener reads these two flags. isLoading stays true from loadMoreItems until the
     * next page's request ends.
     */
    public boolean isLoading = false;
    /**
     * Set to true when currentPage reaches totalPages; this class never sets it back to false.
     */
    public boolean isLastPage = false;
    /**
     * Derived in loadFirstPage as total / 10 + 1, so 25 items give 2 + 1 = 3 pages and 0 items
     * give 1.
     */
    public int totalPages;
    public int totalItems;
    /**
     * Page number sent to the API. loadMoreItems raises it before a request, and a failed
     * next-page request lowers it back.
     */
    public int currentPage = 1;
    public LinearLayout loadingLayout;
    public LinearLayout noResultsLayout;
    public LinearLayout errorLayout;
    public Button reloadButton;

    public ApiService apiService;
    /**
     * Static, so it is shared by every instance and outlives this activity; each successful
     * first-page load overwrites it with totalPages.
     */
    public static int totalPagesCache = 1;

    /**
     * Checked only once, in onCreate, to decide whether to request the first page.
     */
    public NetworkChecker networkUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_wise_ringtone);

        loadingLayout = findViewById(R.id.linearlayout);
        networkUtils = new NetworkChecker(this);

        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout = findViewById(R.id.layoutError);
        reloadButton = findViewById(R.id.btnReload);
        noResultsLayout = findViewById(R.id.noresultsfoundll);
        // Stays hidden unless the first page reports a total of zero.
        noResultsLayout.setVisibility(View.GONE);

        // Same banner setup as the about screen: AdMob failures are only printed, and the Facebook
        // banner is added only if the container exists.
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

            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.ad_layout);

            if(adContainer!=null) {
                adContainer.addView(adView);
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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setTitle(getIntent().getStringExtra("catname"));
        getIntent().getStringExtra("cat_id");

        // Starts each new screen on the first page before the scroll listener or any request can
        // read it.
        currentPage = 1;
        FrameLayout frameLayout = findViewById(R.id.videosframelayout);

        recyclerView = findViewById(R.id.main_recycler);
        adapter = new RingtoneAdapter(this, 1);
        layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void loadMoreItems() {
                // Set before the page number moves and the request starts, so the listener, which
                // reads isLoading, does not start a second request for the same scroll.
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }
        });

        // Must exist before loadFirstPage runs below, and the scroll listener and reload button
        // also call through it.
        apiService = ApiClient.getClient().create(ApiService.class);

        if(networkUtils.isConnected()) {
            loadFirstPage();
        } else {
            // On an offline start, the loading view is swapped for the error layout, whose reload
            // button retries.
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(reloadButton);
                loadFirstPage();
            }
        });
    }

    public final void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        loadingLayout.setVisibility(View.VISIBLE);

        apiService.getRingtones("YOUR_API_KEY", currentPage).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                Log.e("RESPONSE bxd", "" + response);
                // A missing body is handled as a failure, so the error layout shows instead of the
                // list.
                if (response.body() == null) { onFailure(call, new IllegalStateException("No ringtones in the answer")); return; }
                totalItems = extractTotalItems(response);
                // For example, a total of 25 gives 25 / 10 = 2 by integer division, and the next
                // line makes it 3.
                totalPages = totalItems / 10;
                totalPages = totalPages + 1;
                items = extractItems(response);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);


                adapter.addAll(items);
                totalPagesCache = totalPages;
                // A total of zero shows the no-results layout, and the list stays empty.
                if (extractTotalItems(response) == 0) {
                    noResultsLayout.setVisibility(View.VISIBLE);
                }else{
                    noResultsLayout.setVisibility(View.GONE);

                }
                // On page 1 of 3, a loading footer is added for the next page. On page 1 of 1, the
                // list is marked as finished.
                if (currentPage < totalPages) {
                    adapter.addLoadingFooter();
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable throwable) {
                // Any failure, including a missing body, hides the loading view and shows the
                // error layout with its reload button.
                throwable.printStackTrace();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);

        apiService.getRingtones("YOUR_API_KEY", currentPage).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                // A missing body goes to onFailure, which clears isLoading and steps currentPage
                // back.
                if (response.body() == null) { onFailure(call, new IllegalStateException("No ringtones in the answer")); return; }
                // The footer is taken off before the new page is appended, and it is put back only
                // while more pages remain.
                adapter.removeLoadingFooter();
                // Cleared here so the scroll listener may ask for the following page.
                isLoading = false;

                items = extractItems(response);
                adapter.addAll(items);

                loadingLayout.setVisibility(View.GONE);

                // With totalPages of 3, page 2 puts the footer back and page 3 marks the list as
                // finished.
                if (currentPage != totalPages) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable throwable) {
                throwable.printStackTrace();
                // The next scroll to the end asks for the same page again.
                isLoading = false;
                // Undoes the increment from loadMoreItems, for example taking 3 back to 2.
                currentPage -= 1;
            }
        });
    }

    /**
     * Assumes a non-null body; both callbacks check response.body() before calling this or
     * extractTotalItems.
     */
    public final List<Ringtone> extractItems(Response<RingtoneResponse> response) {
        return response.body().ringtones;
    }

    public final int extractTotalItems(Response<RingtoneResponse> response) {
        return response.body().total;
    }

    /**
     * Goes back, then stops the static preview player held by RingtoneAdapter. Always returns true.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        RingtoneAdapter.player.stop();
        return true;
    }
}
