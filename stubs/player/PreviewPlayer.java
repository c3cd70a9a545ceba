package player;

import android.media.MediaPlayer;

/**
 * Stand-in for the media library's player that the ringtone list previews through, on
 * android.media.MediaPlayer: a(url) plays a tone from the network, y() stops it.
 */
public class PreviewPlayer {
    private MediaPlayer mediaPlayer;

    /** Plays the audio at url, stopping what played before. */
    public void a(String url) throws java.io.IOException {
        y();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.start();
            }
        });
        mediaPlayer.prepareAsync();
    }

    /** Stops playing, if anything plays. */
    public void y() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
