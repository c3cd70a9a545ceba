/*
 * Opens the About screen under Robolectric against the local server, checking both the filled
 * details and the failure path. The server is started before the activity is built, because
 * LocalServer.start rewrites AppConfig, and that is where the screen's request must go.
 */
package com.jalvelin.tonosdivertidosgratis2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalvelin.tonosdivertidosgratis2020.Activities.AboutUsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void showsTheAppDetailsFromTheServer() throws Exception {
        HttpServer server = LocalServer.start(LocalServer.DATA);
        try {
            AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            // Waits by running the main looper, since the response callbacks are delivered there.
            LocalServer.waitUntil(() -> activity.appNameView.getText().toString().equals("Ringtones"));
            assertEquals("Version 1.0", activity.versionCodeView.getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.shimmer).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.infos).getVisibility());

            // Up navigation must report itself as handled and leave the screen finishing.
            assertTrue(activity.onSupportNavigateUp());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tellsTheUserWhenTheServerIsDown() throws Exception {
        // Starting and stopping at once leaves AppConfig pointing at a port with no listener, so
        // the request fails.
        LocalServer.start(LocalServer.DATA).stop(0);
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The shimmer going away marks that the error path has run; the toast text and the
        // still-hidden infos are then checked.
        LocalServer.waitUntil(() -> activity.findViewById(R.id.shimmer).getVisibility() == View.GONE);
        assertEquals("Could not load the app details", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.infos).getVisibility());
    }
}
