/*
 * Drives the player screen end to end through the ringtone list, using the local server's data,
 * shadow media players and shadow popup menus. Helpers open the list and tap a row, open the
 * player from the intent it started and idle the looper, and pick popup items through the shadow's
 * click listener. Each test gets a fresh server and the storage permission. The tests cover
 * swiping and playing, the artist page, the empty-list redirect, and favourites that last across a
 * restart and can be removed.
 */
package com.jalvelin.tonosdivertidosgratis2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;

import c.ringtones.app.adapter.AudioPlayerAdapter;
import c.ringtones.app.config.AppConfig;
import c.ringtones.app.data.FavoriteStore;

import com.jalvelin.tonosdivertidosgratis2020.Activities.AudioPlayActivity;
import com.jalvelin.tonosdivertidosgratis2020.Activities.CatWiseRingtoneActivity;
import com.jalvelin.tonosdivertidosgratis2020.Activities.FavScrollingActivity;
import com.jalvelin.tonosdivertidosgratis2020.Activities.ScrollingActivity;
import com.jalvelin.tonosdivertidosgratis2020.Activities.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayTest {
    /**
     * Assigned anew before each test and stopped after it.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(LocalServer.DATA);
        // Granted before any screen opens, so permission checks made by the screens pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static AudioPlayActivity openPlayer(Intent intent) {
        AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get();
        // Idling for 150 ms lets work posted during the player's setup run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return player;
    }

    /** Opens the list from the launcher and taps the given row. */
    static AudioPlayActivity openFromList(int row) throws Exception {
        CatWiseRingtoneActivity list = RingtoneListTest.openList();
        // Ten titles mean the first page has arrived.
        LocalServer.waitUntil(() -> RingtoneListTest.titles(list.recyclerView).size() == 10);
        ((ViewGroup) list.recyclerView.getChildAt(0)).getChildAt(row).performClick();
        // The row tap only records the started intent; the player is built from that intent here.
        return openPlayer(shadowOf(list).getNextStartedActivity());
    }

    static MenuItem popupItem(AudioPlayActivity player, int id) {
        // The menu button opens a popup, which is then the latest shadow popup.
        player.menuButton.performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id);
    }

    static boolean choose(MenuItem item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the listener directly acts as the user's tap and returns whether the item was
        // handled.
        return shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    @Test
    public void swipesThroughAndPlaysTheRingtones() throws Exception {
        AudioPlayActivity player = openFromList(2);
        // The name view puts the title on one line and By - and the artist on the next.
        assertEquals("Quick Beep\nBy - Tom Reyes", player.nameText.getText().toString());
        assertEquals("240", player.downloadText.getText().toString());

        DataSource tone = DataSource.toDataSource(AppConfig.audioBaseUrl + "beep.wav");
        // Registering media info lets the shadow player prepare this source; 300 is its duration
        // in milliseconds and 0 its preparation delay.
        ShadowMediaPlayer.addMediaInfo(tone, new ShadowMediaPlayer.MediaInfo(300, 0));
        player.songPicker.findViewById(R.id.card_play).performClick();
        // Play must have made a new shared player whose source is audioBaseUrl plus the tone's
        // path.
        assertEquals(tone, shadowOf(AudioPlayerAdapter.mediaPlayer).getDataSource());

        // Moving to the next card must update both texts and release playback.
        player.songPicker.scrollToPosition(player.songPicker.getCurrentItem() + 1);
        assertEquals("Harbor Lights\nBy - Lena Voss", player.nameText.getText().toString());
        assertEquals("15", player.downloadText.getText().toString());
        assertNull(AudioPlayerAdapter.mediaPlayer);
    }

    @Test
    public void theNameOpensTheShownArtistsPage() throws Exception {
        AudioPlayActivity player = openFromList(0);
        // Two cards past row 0 is a tone by the artist whose page is checked below.
        player.songPicker.scrollToPosition(player.songPicker.getCurrentItem() + 2);
        player.nameText.performClick();

        // The tap on the name only records an intent, so the artist page is built from it.
        ScrollingActivity artist = Robolectric.buildActivity(ScrollingActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        assertEquals("Tom Reyes", artist.getTitle().toString());
        ListView rows = (ListView) ((ViewGroup) artist.findViewById(android.R.id.content)).getChildAt(0);
        // Three entries of the copied list carry that artist's user id, and the first title is the
        // tone played earlier.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("Quick Beep", rows.getAdapter().getItem(0));
    }

    @Test
    public void anEmptyListSendsTheUserToTheStart() {
        // An empty shared list must make the player finish and send the user back to the launcher.
        AudioPlayActivity.songList = new ArrayList<>();
        AudioPlayActivity player = openPlayer(new Intent());
        assertTrue(player.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity is started, so the second read finds nothing.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    static int icon(AudioPlayActivity player) {
        // The resource id the favourite button's drawable was created from shows the favourite
        // state.
        return shadowOf(player.favoriteButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouritesLastAcrossARestartAndCanBeRemoved() throws Exception {
        AudioPlayActivity player = openFromList(1);
        assertEquals(R.drawable.unfavimage, icon(player));
        // The favourite button stores the tone and switches the icon; adding it again from the
        // menu is refused with a toast.
        player.favoriteButton.performClick();
        assertEquals(R.drawable.favimage, icon(player));
        assertTrue(choose(popupItem(player, R.id.menu_add_fav)));
        assertEquals("Already Added in Collection", ShadowToast.getTextOfLatestToast());

        // A new player on the same intent reads the stored favourite and shows the filled icon.
        assertEquals(R.drawable.favimage, icon(openPlayer(player.getIntent())));

        FavScrollingActivity favourites = Robolectric.buildActivity(FavScrollingActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) favourites.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        AudioPlayActivity favourite = openPlayer(shadowOf(favourites).getNextStartedActivity());
        // The favourites screen opens the player on the one stored tone.
        assertEquals("Soft Chime\nBy - Nora Hale", favourite.nameText.getText().toString());

        MenuItem remove = popupItem(favourite, R.id.menu_add_fav);
        // Opened from favourites, the same menu item offers removal.
        assertEquals("Remove from Favourites", remove.getTitle().toString());
        assertTrue(choose(remove));
        // Removal empties the store and starts the favourites screen again.
        assertTrue(new FavoriteStore().getFavorites(favourite).isEmpty());
        assertEquals(FavScrollingActivity.class.getName(),
                shadowOf(favourite).getNextStartedActivity().getComponent().getClassName());
    }
}
