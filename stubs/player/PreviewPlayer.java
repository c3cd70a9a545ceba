package player;

import android.media.MediaPlayer;

/**
 * Stand-in for the media library's player that the ringtone list previews through, on
 * android.media.MediaPlayer: play(url) plays a tone from the network, stop() stops it.
 */
public class PreviewPlayer {
    private MediaPlayer mediaPlayer;

    /** Plays the audio at url, stopping what played before. */
    public void play(String url) throws java.io.IOException {
        stop();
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
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
