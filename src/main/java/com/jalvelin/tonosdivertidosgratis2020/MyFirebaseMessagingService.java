package com.jalvelin.tonosdivertidosgratis2020;

import android.app.Notification;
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

import b.g.e.h_2;

import c.e.c.r.b_2;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Receives push messages and turns any notification body into a system notification. Data-only
 * messages are just logged.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void a(b_2 remoteMessage) {
        // Any exception while reading the message is printed and swallowed, so one malformed
        // message never escapes the callback.
        try {
            Log.d("FCM Service","From: " + remoteMessage.b_4.getString("from"));
            if (remoteMessage.c().size()>0) {
                Log.d("FCM Service","Message data payload: " + remoteMessage.c());
            }
            // Only a message whose d() is non-null produces a visible notification, and its field
            // a is the text shown.
            if (remoteMessage.d() != null) {
                Log.d("FCM Service","Message Notification Body: " + remoteMessage.d().a);
                showNotification(remoteMessage.d().a);
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    public final void showNotification(String messageBody) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.google.com/"));
            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Notification channels exist only from Android O on, so the channel is created only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    NotificationChannel channel = new NotificationChannel("Songs Collection", "Songs Collection", NotificationManager.IMPORTANCE_LOW);
                    channel.setDescription(messageBody);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.enableVibration(true);
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    notificationManager.createNotificationChannel(channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            h_2 notificationBuilder = new h_2(this, "Songs Collection");
            notificationBuilder.b(getResources().getString(R.string.app_name));
            notificationBuilder.a(messageBody);
            notificationBuilder.N.icon = R.mipmap.ic_launcher;
            notificationBuilder.a(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher));
            notificationBuilder.a(Notification.FLAG_AUTO_CANCEL, true);
            notificationBuilder.a(defaultSoundUri);
            notificationBuilder.C = Color.parseColor("#00D20B");
            notificationBuilder.f = pendingIntent;
            notificationBuilder.I = "Songs Collection";
            notificationBuilder.l = 2;


            // The id is fixed at 8, so each new message replaces the previous notification instead
            // of adding another.
            notificationManager.notify(8, notificationBuilder.a());
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
