/*
 * Pages of ringtones are appended through addAll. While more pages may come, the caller adds a
 * blank Ringtone as the last row, marked by the footer flag, and removes it before the next page
 * lands. getItemViewType turns that last row into the loading layout, and binding skips it. A row
 * tap publishes the adapter's rows to the static fields and to the player's songList, then opens
 * AudioPlayActivity at that position. Play previews the tone through the one static PreviewPlayer.
 */
package c.ringtones.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import c.ringtones.app.config.AppConfig;
import c.ringtones.app.model.Ringtone;

import com.jalvelin.tonosdivertidosgratis2020.Activities.AudioPlayActivity;
import com.jalvelin.tonosdivertidosgratis2020.R;

import java.util.ArrayList;
import java.util.List;

import player.PreviewPlayer;

/**
 * Rows of ringtones, with a loading footer as the last row while more pages may follow. A tap on
 * a row opens the player on it; a row's Play previews the tone.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.Holder> {
    /** The rows that the open player's list was copied from. */
    public static List<Ringtone> ringtones = new ArrayList<>();
    /** Whether those rows end with the loading footer. */
    public static boolean hasExtraItem;
    /**
     * Static, so every row of every adapter previews through this one player.
     */
    public static PreviewPlayer player = new PreviewPlayer();

    private static final int ROW = 0;
    private static final int FOOTER = 1;
    private final Context context;
    private final int type;
    private final List<Ringtone> rows = new ArrayList<>();
    /**
     * True only while the blank placeholder is the last element of rows; removeLoadingFooter
     * relies on that.
     */
    private boolean footer;

    public RingtoneAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void addAll(List<Ringtone> items) {
        rows.addAll(items);
        notifyDataSetChanged();
    }

    public void addLoadingFooter() {
        footer = true;
        // The placeholder is an empty Ringtone, so the item count includes the footer. Callers
        // pair each call with one removeLoadingFooter, since only the last row is taken out.
        rows.add(new Ringtone());
        notifyDataSetChanged();
    }

    public void removeLoadingFooter() {
        // Without a footer there is no placeholder, and removing the last row would drop a real
        // ringtone.
        if (!footer) return;
        footer = false;
        // Example: ten ringtones plus the placeholder give size 11, so this removes index 10.
        rows.remove(rows.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with the footer and 11 rows, position 10 is FOOTER and positions 0 to 9 are
        // ROW.
        return footer && position == rows.size() - 1 ? FOOTER : ROW;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == FOOTER ? R.layout.item_loading : R.layout.item_ringtone;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The footer row holds the blank Ringtone, so it gets no text and no listeners.
        if (getItemViewType(position) == FOOTER) return;
        final Ringtone ringtone = rows.get(position);
        ((TextView) holder.itemView.findViewById(R.id.ringtone_title)).setText(ringtone.title);
        ((TextView) holder.itemView.findViewById(R.id.ringtone_artist)).setText(ringtone.artistName);
        ((TextView) holder.itemView.findViewById(R.id.ringtone_downloads)).setText(ringtone.downloads + " downloads");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field gets this very list, not a copy, so pages added here later show
                // through it.
                ringtones = rows;
                hasExtraItem = footer;
                // The player gets a copy taken at tap time. If the footer is showing, the copy
                // still contains the blank placeholder, and hasExtraItem records that.
                AudioPlayActivity.songList = new ArrayList<>(rows);
                Intent intent = new Intent(context, AudioPlayActivity.class);
                // position is captured at bind time. It indexes both rows and the copied songList.
                intent.putExtra("position", position);
                // type is the value passed to the constructor, for example 2 from the favourites
                // screen.
                intent.putExtra("type", type);
                intent.putExtra("source", 2);
                context.startActivity(intent);
            }
        });
        holder.itemView.findViewById(R.id.ringtone_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uses the same URL rule as the player cards. A failure to start shows a toast
                    // naming the tone.
                    player.play(AppConfig.audioBaseUrl + ringtone.audioPath);
                } catch (Exception e) {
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
