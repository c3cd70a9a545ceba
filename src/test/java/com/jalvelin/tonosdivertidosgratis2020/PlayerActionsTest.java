/*
 * Drives the player screen's set-ringtone, set-alarm, share and download actions under
 * Robolectric, against a local HTTP catalogue and a fake media store. Before each test the server
 * starts and MediaStoreOfTheDevice is registered under the media store authority, so the app's
 * inserts land in its rows map. A test then opens the player at a list position through
 * AudioPlayTest.openFromList and clicks its views. The work finishes off the test thread, so each
 * outcome is awaited with LocalServer.waitUntil: a toast, a started activity, a file size, or a
 * download count read back by serverDownloads.
 */
package com.jalvelin.tonosdivertidosgratis2020;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.view.View;

import c.ringtones.app.adapter.RingtoneAdapter;
import c.ringtones.app.config.AppConfig;

import com.jalvelin.tonosdivertidosgratis2020.Activities.AudioPlayActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerActionsTest {
    private HttpServer server;
    private MediaStoreOfTheDevice mediaStore;

    /**
     * The device's media store as an app that targets SDK 28 sees it: rows may name their file in
     * _data, and a delete that matches nothing deletes nothing.
     */
    public static class MediaStoreOfTheDevice extends ContentProvider {
        /**
         * Rows are keyed by the id that insert hands out; the tests find the row a returned URI
         * names with ContentUris.parseId.
         */
        final Map<Long, ContentValues> rows = new HashMap<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids count up from the row count: the first insert into an empty store gets id 1 and
            // a URI ending in /1, and the second gets 2.
            long id = rows.size() + 1;
            rows.put(id, values);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int before = rows.size();
            // The selection text is not parsed: every row whose _data equals the first selection
            // argument is removed.
            rows.values().removeIf(row -> selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
            // The number of rows removed, which is 0 when no row named that path.
            return before - rows.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The fake never serves rows; it only records inserts and answers deletes.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(LocalServer.DATA);
        // Registering under MediaStore.AUTHORITY sends the app's media store calls through the
        // resolver to this instance, which the tests then inspect.
        mediaStore = Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, MediaStore.AUTHORITY);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The server's download count of the ringtone with this id, on page 1. */
    static int serverDownloads(int id) {
        // Reads page 1 only, so an id that is not on the first page ends in the "no ringtone"
        // error.
        try (InputStream in = new URL(AppConfig.baseUrl + "ringtones?api_key=k&page=1").openStream()) {
            JSONArray rows = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("ringtones");
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getInt("id") == id) return rows.getJSONObject(i).getInt("downloads");
            }
            throw new AssertionError("no ringtone " + id);
        } catch (Exception e) {
            // Any I/O or JSON failure becomes a failed assertion; the AssertionError thrown above
            // is an Error, not an Exception, so it passes this catch unwrapped.
            throw new AssertionError(e);
        }
    }

    @Test
    public void setsTheRingtoneAndCountsTheDownload() throws Exception {
        // With storage granted, the ringtone button shows the action layout instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // List position 2 is the server's ringtone id 3, saved as "Quick Beep.mp3" and counted by
        // serverDownloads(3) below.
        AudioPlayActivity player = AudioPlayTest.openFromList(2);
        player.ringtoneButton.performClick();
        assertEquals(View.VISIBLE, player.ringtoneLayout.getVisibility());
        player.ringtoneLayout.performClick();

        LocalServer.waitUntil(() -> "Ringtone Set Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file holds exactly the bytes the server serves from beep.wav, though it is
        // named .mp3.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/audio/beep.wav")),
                Files.readAllBytes(new File(player.ringtoneDir, "Quick Beep.mp3").toPath()));
        // The default ringtone URI must name a fake media store row whose _data is the saved
        // file's path.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE);
        assertEquals(new File(player.ringtoneDir, "Quick Beep.mp3").getAbsolutePath(),
                mediaStore.rows.get(ContentUris.parseId(ringtone)).getAsString(MediaStore.MediaColumns.DATA));
        // Polled because the download is reported to the server in the background; the adapter's
        // cached row at position 2 must then show the same 241.
        LocalServer.waitUntil(() -> serverDownloads(3) == 241);
        assertEquals(241, RingtoneAdapter.ringtones.get(2).downloads);

        // Deleting the file forces the alarm action to download again, and the changed audio URL
        // makes that download fail.
        assertTrue(new File(player.ringtoneDir, "Quick Beep.mp3").delete());
        AppConfig.audioBaseUrl += "missing/";
        player.alarmLayout.performClick();
        LocalServer.waitUntil(() -> "Unable to download the tone".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download leaves no default alarm set.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void sharesAndDownloadsTheTone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioPlayActivity player = AudioPlayTest.openFromList(0);
        File file = new File(player.ringtoneDir, "Morning Bell.mp3");

        player.shareButton.performClick();
        // The chooser starts asynchronously, after the tone is saved, which the delete below
        // relies on; peek leaves it queued for the next line.
        LocalServer.waitUntil(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; that intent's EXTRA_STREAM is a media
        // store URI whose row points at the saved file.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(file.getAbsolutePath(),
                mediaStore.rows.get(ContentUris.parseId(stream)).getAsString(MediaStore.MediaColumns.DATA));

        // Deleted so that the menu's download has to fetch the file again.
        assertTrue(file.delete());
        assertTrue(AudioPlayTest.choose(AudioPlayTest.popupItem(player, R.id.menu_download)));
        // Done when the file is back at 2444 bytes and the server's count for id 1 reaches 121.
        LocalServer.waitUntil(() -> file.length() == 2444 && serverDownloads(1) == 121);
    }

    @Test
    public void withoutWriteSettingsTheSettingsScreenOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Setting the write-settings app op to errored refuses the app permission to change system
        // settings.
        AppOpsManager appOps = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        AudioPlayActivity player = AudioPlayTest.openFromList(2);
        player.ringtoneButton.performClick();
        player.ringtoneLayout.performClick();

        // Instead of setting the ringtone, the app shows this toast and opens the screen where
        // that permission is granted.
        LocalServer.waitUntil(() -> "Allow modify system settings ==> ON ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE));

        int sdk = Build.VERSION.SDK_INT;
        // At SDK 22 the same click sets the ringtone despite the errored op; SDK_INT is a static
        // field, so finally puts it back even when the wait fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            player.ringtoneLayout.performClick();
            LocalServer.waitUntil(() -> "Ringtone Set Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void withoutStorageTheUserIsAskedAndNothingIsDownloaded() throws Exception {
        AudioPlayActivity player = AudioPlayTest.openFromList(2);
        player.ringtoneButton.performClick();
        // Without storage the action layout stays hidden, a permission request with code 101 goes
        // out and no tone directory is made.
        assertEquals(View.INVISIBLE, player.ringtoneLayout.getVisibility());
        assertEquals(101, shadowOf(player).getLastRequestedPermission().requestCode);
        assertFalse(player.ringtoneDir.exists());

        // Answers request 101 as the user refusing, which must bring up the "Permissions Required"
        // dialog.
        player.onRequestPermissionsResult(101, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
