/*
 * Checks that MyFirebaseMessagingService posts one auto-cancelling notification for messages that
 * carry a body, and none for data-only messages. Each Intent delivered through the stub service
 * becomes one RemoteMessage built from its extras.
 */
package com.jalvelin.tonosdivertidosgratis2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private static void deliver(Intent message) {
        // Builds a fresh service each time and runs onStartCommand once with the message Intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aMessageWithABodyPostsTheNotification() {
        deliver(new Intent().putExtra("from", "server").putExtra("body", "New ringtones"));
        deliver(new Intent().putExtra("from", "server").putExtra("body", "More ringtones"));

        // Both messages are posted under id 8, so the second replaces the first: one notification,
        // carrying the later text.
        assertEquals(1, notifications().size());
        Notification notification = notifications().getNotification(8);
        assertEquals("Songs Collection", notification.getChannelId());
        assertEquals("Ringtones", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("More ringtones", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void aDataOnlyMessagePostsNothing() {
        // With no "body" extra the message has no notification part.
        deliver(new Intent().putExtra("from", "server").putExtra("genre", "pop"));
        assertEquals(0, notifications().size());
    }
}
