package b.g.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the support library's notification builder, on android.app.Notification.Builder.
 * N holds the icon and flags, C the colour, f the content intent, I the channel, l the priority.
 */
public class h_2 {
    public final Notification N = new Notification();
    public int C;
    public PendingIntent f;
    public String I;
    public int l;
    private final Context context;
    private CharSequence title;
    private CharSequence text;
    private Bitmap largeIcon;
    private Uri sound;

    public h_2(Context context, String channelId) {
        this.context = context;
        I = channelId;
    }

    public h_2 b(CharSequence title) {
        this.title = title;
        return this;
    }

    public h_2 a(CharSequence text) {
        this.text = text;
        return this;
    }

    public h_2 a(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public h_2 a(int flag, boolean on) {
        N.flags = on ? N.flags | flag : N.flags & ~flag;
        return this;
    }

    public h_2 a(Uri sound) {
        this.sound = sound;
        return this;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification notification = new Notification.Builder(context, I)
                .setSmallIcon(N.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(largeIcon)
                .setSound(sound)
                .setColor(C)
                .setContentIntent(f)
                .setPriority(l)
                .build();
        notification.flags |= N.flags;
        return notification;
    }
}
