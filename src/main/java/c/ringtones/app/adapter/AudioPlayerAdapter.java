/*
 * Binds one card per ringtone, each with its title and a Play button. All cards share the static
 * mediaPlayer. Each Play first releases whatever is playing through stopPlayback, then builds a
 * new player on audioBaseUrl plus the tone's audioPath. That player starts once asynchronous
 * preparation ends. Other code can call stopPlayback to silence playback, which also nulls the
 * field so later checks see no player.
 */
package c.ringtones.app.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import c.ringtones.app.config.AppConfig;
import c.ringtones.app.model.Ringtone;

import com.jalvelin.tonosdivertidosgratis2020.R;

import java.util.List;

/**
 * The player's cards, one a ringtone; a card's Play plays it through the one shared MediaPlayer.
 */
public class AudioPlayerAdapter extends RecyclerView.Adapter<AudioPlayerAdapter.Holder> {
    /**
     * Null when nothing is loaded. At most one player exists at a time, because each Play releases
     * the old one before assigning a new one.
     */
    public static MediaPlayer mediaPlayer;

    private final List<Ringtone> ringtones;
    private final Context context;

    public AudioPlayerAdapter(List<Ringtone> ringtones, Context context) {
        this.ringtones = ringtones;
        this.context = context;
    }

    /** Stops and releases the playing tone, if any. */
    public static void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling after release keeps a second call from releasing the same player again. It
            // also lets callers test for a live player.
            mediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_audio_card, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Ringtone ringtone = ringtones.get(position);
        ((TextView) holder.itemView.findViewById(R.id.card_title)).setText(ringtone.title);
        holder.itemView.findViewById(R.id.card_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayback();
                try {
                    mediaPlayer = new MediaPlayer();
                    // The URL is the root followed directly by the relative path, for example the
                    // audio root then beep.wav. The root must therefore end with a slash.
                    mediaPlayer.setDataSource(AppConfig.audioBaseUrl + ringtone.audioPath);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                        }
                    });
                    // Preparation runs asynchronously, so buffering from the network does not
                    // block the main thread. Playback begins only in onPrepared.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // A failure while setting up shows a short toast instead of crashing. Any
                    // player already assigned stays in the field until the next stopPlayback
                    // releases it.
                    Toast.makeText(context, "Unable to play " + ringtone.title, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
