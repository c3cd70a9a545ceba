/*
 * Receives Firebase Cloud Messaging messages, logs the sender and any data payload, and turns the
 * body of a message's notification part into a local notification. showNotification builds a tap
 * action that opens a fixed web address and makes sure a notification channel exists on Android
 * 8.0 and later. It then posts the notification on that same channel id. Both methods catch every
 * exception and only print it, so a bad message ends with a printed stack trace.
 */
package com.jalvelin.tonosdivertidosgratis2020;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d("FCM Service","From: " + remoteMessage.getFrom());
            if (remoteMessage.getData().size()>0) {
                Log.d("FCM Service","Message data payload: " + remoteMessage.getData());
            }
            // Only a message with a notification part produces a visible notification, and its
            // body is the text shown.
            if (remoteMessage.getNotification() != null) {
                Log.d("FCM Service","Message Notification Body: " + remoteMessage.getNotification().getBody());
                showNotification(remoteMessage.getNotification().getBody());
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    public final void showNotification(String messageBody) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.google.com/"));
            // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Channels exist only from API 26; older versions skip this block and ignore the
            // channel id on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationChannel channel = new NotificationChannel("Songs Collection", "Songs Collection", NotificationManager.IMPORTANCE_LOW);
                    // The channel is built again for every message, so its description becomes the
                    // latest message body.
                    channel.setDescription(messageBody);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.enableVibration(true);
                    // Pattern in milliseconds, alternating waits and vibrations: wait 100, vibrate
                    // 200, pause 300, vibrate 400, and so on.
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Uses the same id as the channel created above, so on API 26 and later the
            // notification goes to that channel.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Songs Collection");
            notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
            notificationBuilder.setContentText(messageBody);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setColor(Color.parseColor("#00D20B"));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setChannelId("Songs Collection");
            // Priority applies before API 26; from API 26 on, the channel's IMPORTANCE_LOW decides
            // how the notification is shown.
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);


            // Fixed id 8, so each new message replaces the previous notification instead of adding
            // another one.
            notificationManager.notify(8, notificationBuilder.build());
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
