/*
 * Follows the app from its splash screen to the ringtone list, and checks paging, the offline and
 * error layouts, retrying and the empty case against a local HTTP catalogue. openList replays the
 * launcher path by taking the Intent the splash screen starts. titles reads the shown rows, which
 * the stub RecyclerView keeps laid out as children of one column. Scrolling to the bottom asks for
 * the next page, and every asynchronous result is awaited with LocalServer.waitUntil.
 */
package com.jalvelin.tonosdivertidosgratis2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.ringtones.app.config.AppConfig;

import com.jalvelin.tonosdivertidosgratis2020.Activities.CatWiseRingtoneActivity;
import com.jalvelin.tonosdivertidosgratis2020.Activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.RingtoneServer;

@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // Each test starts its own server and one test replaces it midway, so the field holds
        // whichever server is current at the end.
        if (server != null) server.stop(0);
    }

    /** Starts the app at its launcher and follows it to the list. */
    static CatWiseRingtoneActivity openList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen hands off to the list during setup, leaving the list's Intent queued.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(CatWiseRingtoneActivity.class, next).setup().get();
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Child 0 is the column that holds one view per item; rows without a title view are
        // skipped.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.ringtone_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void pagesThroughTheCatalogueAsTheListScrolls() throws Exception {
        server = LocalServer.start(LocalServer.DATA);
        final CatWiseRingtoneActivity activity = openList();
        assertEquals("Ringtones", activity.getTitle().toString());

        LocalServer.waitUntil(() -> titles(activity.recyclerView).size() == 10);
        assertEquals("Morning Bell", titles(activity.recyclerView).get(0));
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());

        // Each scroll to the bottom loads one page: 20 rows after page 2, then 25, because page 3
        // holds only 5 and marks the last page.
        for (int shown : new int[] {20, 25}) {
            // Waits for layout, because the visible-position check needs a height; 100_000 is
            // clamped to the bottom.
            LocalServer.waitUntil(() -> activity.recyclerView.getHeight() > 0);
            activity.recyclerView.scrollTo(0, 100_000);
            LocalServer.waitUntil(() -> titles(activity.recyclerView).size() == shown);
        }
        assertTrue(activity.isLastPage);
        // Going up and back down fires a new scroll, but past the last page no request is made and
        // currentPage stays 3.
        activity.recyclerView.scrollTo(0, 0);
        activity.recyclerView.scrollTo(0, 100_000);
        assertEquals(3, activity.currentPage);

        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheErrorAndReloadLoads() throws Exception {
        server = LocalServer.start(LocalServer.DATA);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the list take its offline path at once, so no waiting is
        // needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        final CatWiseRingtoneActivity activity = openList();
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        assertEquals("Please Check Your Internet Connection...", ShadowToast.getTextOfLatestToast());

        // Reload fetches even though the shadow still reports no network.
        activity.reloadButton.performClick();
        LocalServer.waitUntil(() -> titles(activity.recyclerView).size() == 10);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
    }

    @Test
    public void aFailedRequestShowsTheErrorOrLetsTheNextScrollAskAgain() throws Exception {
        server = LocalServer.start(LocalServer.DATA);
        String api = AppConfig.baseUrl;
        // The bad path makes the first request fail while the server is up, and the error layout
        // replaces the spinner.
        AppConfig.baseUrl = api + "missing/";
        final CatWiseRingtoneActivity notFound = openList();
        LocalServer.waitUntil(() -> notFound.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, notFound.loadingLayout.getVisibility());

        AppConfig.baseUrl = api;
        final CatWiseRingtoneActivity activity = openList();
        LocalServer.waitUntil(() -> titles(activity.recyclerView).size() == 10);
        // Kept so that the restarted server listens where the app's URLs already point.
        int port = server.getAddress().getPort();
        server.stop(0);
        // With the server down, a new list cannot connect and shows the error layout.
        final CatWiseRingtoneActivity unreachable = openList();
        LocalServer.waitUntil(() -> unreachable.errorLayout.getVisibility() == View.VISIBLE);

        // The list loaded before the stop asks for page 2, which fails; loading ends and
        // currentPage stays 1.
        LocalServer.waitUntil(() -> activity.recyclerView.getHeight() > 0);
        activity.recyclerView.scrollTo(0, 100_000);
        LocalServer.waitUntil(() -> !activity.isLoading);
        assertEquals(1, activity.currentPage);
        server = RingtoneServer.start(port, LocalServer.DATA);
        // A ScrollView reports no change when scrolled to where it already is, so going to the top
        // first makes the next bottom scroll reach the listener again; this time page 2 loads.
        activity.recyclerView.scrollTo(0, 0);
        activity.recyclerView.scrollTo(0, 100_000);
        LocalServer.waitUntil(() -> titles(activity.recyclerView).size() == 20);
    }

    @Test
    public void anEmptyCatalogueSaysSoAndAsksForNoMorePages() throws Exception {
        server = LocalServer.start(LocalServer.emptyCatalogue());
        final CatWiseRingtoneActivity activity = openList();
        LocalServer.waitUntil(() -> activity.noResultsLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, titles(activity.recyclerView).size());
        // An empty first page also counts as the last, so no further page is asked for.
        assertTrue(activity.isLastPage);
    }
}
