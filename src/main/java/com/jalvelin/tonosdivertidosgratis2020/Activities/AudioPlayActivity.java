/*
 * Shows an endlessly looping carousel of ringtones taken from the shared static songList. From it
 * the user can play, favorite, share or download the shown tone, or apply it as the ringtone,
 * alarm or notification sound. onCreate binds the views and loads an AdMob or Facebook banner. 100
 * ms later it wraps songList in an InfiniteScrollAdapter, scrolls to the requested item and
 * registers most click handlers. Each apply or share action first stores pendingAction, songTitle
 * and ringtoneFile in fields; SetRingtoneTask then downloads the tone into ringtoneFile and, on
 * success, calls applyAudioAction, which registers the file with MediaStore and acts on
 * pendingAction. Set-as and download actions also increment the download count in songList and in
 * the matching source list, then POST the ringtone id through reportDownload.
 */
package com.jalvelin.tonosdivertidosgratis2020.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import c.ringtones.app.AppUtils;
import c.ringtones.app.adapter.AudioPlayerAdapter;
import c.ringtones.app.adapter.PopularRingtoneAdapter;
import c.ringtones.app.adapter.RingtoneAdapter;
import c.ringtones.app.model.Ringtone;
import c.ringtones.app.data.FavoriteStore;
import c.ringtones.app.config.AppConfig;
import c.ringtones.app.config.UserSession;

import com.jalvelin.tonosdivertidosgratis2020.R;
import com.jalvelin.tonosdivertidosgratis2020.Utilities.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-screen state lives in public fields that the nested AsyncTasks and static helpers read. The
 * static fields adapter, songList and currentActivity are shared with other classes and outlive
 * any single instance of this activity.
 */
public class AudioPlayActivity extends AppCompatActivity {


    /**
     * Infinite wrapper around AudioPlayerAdapter, assigned inside the delayed runnable in onCreate
     * and replaced on every creation. Every handler that resolves the shown song calls adapter.c
     * on a carousel position, so this must be set before any of those handlers fire.
     */
    public static InfiniteScrollAdapter adapter;
    /**
     * Tone list filled by other screens before this activity starts. onCreate leaves for
     * SplashActivity when it is empty. Indexes into this list are dataset indexes, which handlers
     * obtain from carousel positions through adapter.c.
     */
    public static List<Ringtone> songList = new ArrayList<>();
    public ImageView closeButton;

    public ImageView menuButton;
    public LinearLayout bottomLayout;
    public ImageView downloadIcon;
    public TextView nameText;
    public TextView downloadText;
    public ImageView backgroundImage;
    public ImageView ringtoneButton;
    public ImageView shareButton;
    /**
     * Created in onCreate; isFavorite, the heart button and the menu's favorite items all read and
     * write favorites through this one store.
     */
    public FavoriteStore favoriteStore;
    public ImageView favoriteButton;
    /**
     * Option rows that showOptions reveals and hideOptions hides. Each starts the
     * download-and-apply path with its own pendingAction code: 3 for notification, 1 for ringtone,
     * 2 for alarm.
     */
    public LinearLayout notificationLayout, ringtoneLayout, alarmLayout;

    /**
     * Action code read by applyAudioAction after a successful SetRingtoneTask: 1 sets the default
     * ringtone, 2 the alarm, 3 the notification sound, and 4 shares the file. Any other value only
     * registers the file in MediaStore. Handlers must set it before calling downloadAndApply,
     * because it is read only when the download finishes.
     */
    public int pendingAction;
    /**
     * Written into both the TITLE and ARTIST columns of the MediaStore row that applyAudioAction
     * creates.
     */
    public String songTitle;
    /**
     * Target folder named by AppConfig.folderName under external storage. hasStoragePermission and
     * onRequestPermissionsResult create it when it is missing, so the tasks can write into it.
     */
    public File ringtoneDir = new File(Environment.getExternalStorageDirectory(), AppConfig.folderName);
    /**
     * Destination of the next download; the default name stays in use until a handler replaces it.
     * Handlers set it to the song title plus ".mp3" inside ringtoneDir, and both tasks rebuild it
     * from ringtoneDir and its name. Two tones with the same title therefore share one file.
     */
    public File ringtoneFile = new File(ringtoneDir, "ringtone.mp3");

    /**
     * Overlay shown together with the option rows; tapping it hides them again through
     * hideOptions.
     */
    public FrameLayout fabFrame;
    public DiscreteScrollView songPicker;
    /**
     * Dataset index taken from the "position" extra, default 0. It drives only the opening
     * caption, the initial scroll and the heart icon refreshes inside the runnable; handlers read
     * the shown item from songPicker instead.
     */
    public int currentPosition;

    /**
     * True while the ringtone, notification and alarm rows are visible. ringtoneButton uses it to
     * toggle between showOptions and hideOptions.
     */
    public boolean optionsShown = false;
    /**
     * Value of the "source" extra, default 1. A value of 1 makes download-count updates also write
     * to PopularRingtoneAdapter.ringtones; any other value writes to RingtoneAdapter.ringtones,
     * always at the same index as in songList.
     */
    public int sourceType;
    /**
     * Most recently created instance, set in onCreate. The permission helpers and the Toast in
     * requestStoragePermission use it.
     */
    public static Activity currentActivity;

    /**
     * Value of the "type" extra, default 1. Type 1 shows the normal popup menu, 2 the menu whose
     * first item removes a favorite, and any other value makes the menu button do nothing.
     */
    public int listType;





    /**
     * Static and takes the activity explicitly, so callers without an instance reference can use
     * it. It reveals the three rows and the overlay and sets optionsShown, so the next
     * ringtoneButton tap hides them.
     */
    public static void showOptions(AudioPlayActivity context) {
        context.ringtoneLayout.setVisibility(View.VISIBLE);
        context.notificationLayout.setVisibility(View.VISIBLE);
        context.alarmLayout.setVisibility(View.VISIBLE);
        context.fabFrame.setVisibility(View.VISIBLE);
        context.ringtoneButton.setImageResource(R.drawable.ringtoneimage);
        context.optionsShown = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_audio_play);

        // With an empty songList there is nothing to show, so the user is sent to SplashActivity
        // and this instance finishes before any view lookup or ad setup. The catch also starts
        // SplashActivity but does not finish or return.
        try {
            if (songList.size() == 0) {
                startActivity(new Intent(AudioPlayActivity.this, SplashActivity.class));
                finish();
                return;
            }
        } catch (Exception ex) {
            startActivity(new Intent(AudioPlayActivity.this, SplashActivity.class));
        }
        // Stored statically so the static permission helpers and the click handlers have an
        // Activity to pass to the permission APIs.
        currentActivity = AudioPlayActivity.this;
        // When RingtoneAdapter.hasExtraItem is set, the last element of the shared songList is
        // dropped before the carousel is built. Every reader of the list sees it shortened, and
        // each new creation with the flag set removes one more element.
        if (RingtoneAdapter.hasExtraItem) songList.remove(songList.size() - 1);
        // Every view used by the handlers is looked up once here and kept in the public fields.
        closeButton = findViewById(R.id.closeiv);
        menuButton = findViewById(R.id.menuiv);
        bottomLayout = findViewById(R.id.bottomll);
        RelativeLayout topLayout = findViewById(R.id.toprl);
        downloadIcon = findViewById(R.id.downloadiv);
        nameText = findViewById(R.id.imagenametv);
        downloadText = findViewById(R.id.downloadtv);
        backgroundImage = findViewById(R.id.bgimageiv);
        ringtoneButton = findViewById(R.id.setasringtone);
        shareButton = findViewById(R.id.audioshare);
        favoriteButton = findViewById(R.id.favoriteiv);
        notificationLayout = findViewById(R.id.layoutnotification);
        ringtoneLayout = findViewById(R.id.layoutringtone);
        alarmLayout = findViewById(R.id.layoutalarm);
        fabFrame = findViewById(R.id.fabFrame);


        // AppConfig.useAdMob picks the banner source. True adds an AdMob banner that fills
        // ad_layout; false adds a Facebook banner 50 dp high. A failure during AdMob setup,
        // including a missing ad_layout, is only printed, and the screen continues without an ad.
        if (AppConfig.useAdMob) {
            try {
                LinearLayout adContainer = findViewById(R.id.ad_layout);

                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adView.setAdUnitId(AppConfig.adMobBannerId);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                // The banner is stretched to fill the container in both directions.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                adContainer.addView(adView, params);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {

            // The Facebook banner is added and loaded only when ad_layout exists in the layout;
            // otherwise it is created and left unused.
            AdView adView = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.ad_layout);
            if (adContainer != null) {
                adContainer.addView(adView);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                adView.setAdListener(adListener);
                adView.loadAd();
            }

        }
        songPicker = findViewById(R.id.product_picker);
        // The intent extras choose the menu type, which source list receives download counts, and
        // which item opens first. All three fall back to defaults when absent.
        listType = getIntent().getIntExtra("type", 1);
        sourceType = getIntent().getIntExtra("source", 1);
        favoriteStore = new FavoriteStore();
        currentPosition = getIntent().getIntExtra("position", 0);
        Log.e("posssition", "" + currentPosition);

        // Fills the caption and the count for the opening item. An index outside songList throws
        // here; the catch sends the user to SplashActivity and stops onCreate before any handler
        // or delayed runnable is registered.
        try {
            nameText.setText(songList.get(currentPosition).title + "\nBy - " + songList.get(currentPosition).artistName);
            downloadText.setText("" + songList.get(currentPosition).downloads);
        } catch (Exception e) {
            startActivity(new Intent(AudioPlayActivity.this, SplashActivity.class));
            finish();
            return;
        }


        // Carousel setup and most click handlers run on the main thread 100 ms after onCreate. The
        // ringtone, notification and alarm handlers further down are registered immediately but
        // read adapter, so they rely on this runnable having already run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The infinite wrapper repeats the wrapped adapter's items, so scrolling never
                // reaches an end. Carousel positions therefore differ from songList indexes.
                final AudioPlayerAdapter ringtoneAdapter = new AudioPlayerAdapter(songList, AudioPlayActivity.this);
                adapter = new InfiniteScrollAdapter<>(ringtoneAdapter);
                // Each item transition lasts 150 ms.
                songPicker.setItemTransitionTimeMillis(150);
                ScaleTransformer transformer = new ScaleTransformer();
                // minScale is 0.8 and maxMinDiff is 1.0 − 0.8 = 0.2, so items scale between 0.8
                // away from the centre and 1.0 at the centre.
                transformer.minScale = 0.8F;
                transformer.maxMinDiff = 1.0F - transformer.minScale;
                songPicker.setItemTransformer(transformer);
                songPicker.setAdapter(adapter);

                // Sets the heart icon for the opening item from the favorites lookup. The same
                // check runs again at the end of the runnable.
                if (isFavorite(songList.get(currentPosition)))
                    Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);

                else
                    Glide.with(AudioPlayActivity.this).load(R.drawable.unfavimage).into(favoriteButton);

                // Scroll to the adapter position nearest to the current one that shows the requested item
                int requested = currentPosition;
                // A requested index at or past the wrapped adapter's item count throws an
                // IndexOutOfBoundsException. Nothing catches it here, so the runnable ends before
                // any listener below is set.
                if (requested >= adapter.wrapped.getItemCount()) {
                    throw new IndexOutOfBoundsException(String.format(Locale.US,
                            "requested position is outside adapter's bounds: position=%d, size=%d", requested,
                            adapter.wrapped.getItemCount()));
                }
                // current is the layout manager's current adapter position, and currentReal is the
                // value adapter.c gives for it. The search compares requested against currentReal
                // and measures distances from current.
                int current = adapter.layoutManager.currentPosition;
                int currentReal = adapter.c(current);
                int target;
                // When the requested item is already centred, the scroll stays where it is.
                if (requested == currentReal) {
                    target = current;
                } else {
                    // There are two candidates: forward = current + delta, and target, shifted one
                    // full item count the other way. Example with 10 items, current 1000,
                    // currentReal 0 and requested 3: delta is 3, forward is 1003 and target is 3 −
                    // 10 + 1000 = 993. The distances are 3 and 7, so 1003 wins.
                    int delta = requested - currentReal;
                    int forward = current + delta;
                    target = (requested > currentReal ? delta - adapter.wrapped.getItemCount() : delta + adapter.wrapped.getItemCount()) + current;
                    int forwardDistance = Math.abs(current - forward);
                    int wrappedDistance = Math.abs(current - target);
                    // On a tie, forward wins only when it lies above current. Example with 10
                    // items, current 1000, currentReal 0 and requested 5: forward 1005 and target
                    // 995 are both 5 away, and 1005 > 1000 selects forward.
                    if (forwardDistance == wrappedDistance ? forward > current : forwardDistance < wrappedDistance) {
                        target = forward;
                    }
                }
                // Jumps to the chosen position without a smooth scroll.
                songPicker.scrollToPosition(target);


                // Runs whenever the centred item changes. It stops playback, counts the click,
                // then updates the caption, count, visibilities and heart icon for the dataset
                // index of the new item.
                songPicker.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                    @Override
                    public void onCurrentItemChanged(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                        try
                        {
                            // Any exception from AudioPlayerAdapter.stopPlayback is ignored so the
                            // caption update still runs.
                            AudioPlayerAdapter.stopPlayback();
                        }
                        catch (Exception e){}
                        // Dataset index of the new item; everything below looks up songList with
                        // it.
                        final int positionInDataSet = adapter.c(adapterPosition);
                        AppUtils.countClick(AudioPlayActivity.this);

                        final int visibility;
                        // Every fifth dataset index, except 0 and HomeActivity.nonAdPosition, is
                        // treated as an ad slot. For indexes 5, 10 or 15 the bottom bar, menu,
                        // count and download icon are hidden, the background becomes
                        // colorPrimaryDark and the caption reads "Advertisement". Indexes 0 and 7
                        // show the song normally.
                        if(positionInDataSet % 5 == 0 && positionInDataSet != 0 && positionInDataSet != HomeActivity.nonAdPosition) {
                            visibility = View.GONE;
                            bottomLayout.setVisibility(View.GONE);
                            menuButton.setVisibility(View.GONE);
                            Glide.with(AudioPlayActivity.this).load(R.color.colorPrimaryDark).into(backgroundImage);
                            nameText.setText("Advertisement");

                        }
                        else
                        {
                            // Normal items show "title\nBy - artist" and the current download
                            // count, and bring the bottom bar and menu back.
                            nameText.setText(songList.get(positionInDataSet).title + "\nBy - " +songList.get(positionInDataSet).artistName);
                            downloadText.setText("" + songList.get(positionInDataSet).downloads);
                            visibility = View.VISIBLE;
                            bottomLayout.setVisibility(View.VISIBLE);
                            menuButton.setVisibility(View.VISIBLE);
                        }
                        // The count text and its icon share the visibility chosen above.
                        downloadText.setVisibility(visibility);
                        downloadIcon.setVisibility(visibility);
                        // The heart icon is refreshed for ad slots too, using the song stored at
                        // that index.
                        if (isFavorite(songList.get(positionInDataSet)))
                            Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                        else
                            Glide.with(AudioPlayActivity.this).load(R.drawable.unfavimage).into(favoriteButton);
                    }
                });

                // Tapping the overlay counts a click and closes the option rows.
                fabFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.countClick(AudioPlayActivity.this);
                        SplashActivity.disablefor1sec(fabFrame);
                        hideOptions();
                    }
                });

                // Toggles the favorite state of the shown song. The icon is swapped before the
                // store is updated.
                favoriteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(favoriteButton);
                        // This local currentPosition shadows the field and holds the dataset index
                        // of the centred item.
                        int currentPosition = adapter.c(songPicker.getCurrentItem());
                        AppUtils.countClick(AudioPlayActivity.this);
                        // For a favorite, this finds the song's index in the stored favorites by
                        // case-insensitive audioPath comparison, stops at the first match, and
                        // removes that index. isFavorite matches by id instead. If no audioPath
                        // matches, position stays -1 and is passed to removeFavorite unchanged.
                        if (isFavorite(songList.get(currentPosition))) {
                            int position = -1;
                            int i = 0;
                            for (Ringtone ringtone : favoriteStore.getFavorites(AudioPlayActivity.this)) {
                                if (ringtone.audioPath.equalsIgnoreCase(songList.get(currentPosition).audioPath)) {
                                    position = i;
                                    Log.e("posss", "" + i);
                                    break;
                                }
                                i++;

                            }
                            Glide.with(AudioPlayActivity.this).load(R.drawable.unfavimage).into(favoriteButton);

                            favoriteStore.removeFavorite(AudioPlayActivity.this, position);
                            Log.e("positionsss", "" + position + " ");
                        } else {
                            Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                            favoriteStore.addFavorite(AudioPlayActivity.this, songList.get(currentPosition));
                        }
                    }
                });

                // Share downloads the tone and hands it to a share chooser through pendingAction
                // 4. On API 23 and later it needs storage permission first; without it the tap
                // only requests the permission, and the user must tap again. Sharing leaves the
                // download count and reportDownload untouched.
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if (hasStoragePermission(currentActivity)) {
                                SplashActivity.disablefor1sec(shareButton);
                                AppUtils.countClick(AudioPlayActivity.this);
                                int currentPosition = adapter.c(songPicker.getCurrentItem());
                                pendingAction = 4;
                                // The title comes from the layout manager's current position
                                // passed through adapter.c, while the file name and URL use
                                // getCurrentItem.
                                songTitle = songList.get(adapter.c(adapter.layoutManager.currentPosition)).title;
                                ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                // The full URL is AppConfig.audioBaseUrl followed by the song's
                                // audioPath.
                                downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);

                            } else {
                                requestStoragePermission(currentActivity);
                            }
                        } else {
                            // Below API 23, storage needs no runtime request, so the share runs
                            // directly.
                            SplashActivity.disablefor1sec(shareButton);
                            AppUtils.countClick(AudioPlayActivity.this);
                            int currentPosition = adapter.c(songPicker.getCurrentItem());
                            pendingAction = 4;
                            songTitle = songList.get(adapter.c(adapter.layoutManager.currentPosition)).title;
                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                            downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                        }

                    }
                });
                // Releases the shared AudioPlayerAdapter.mediaPlayer when it exists, then goes
                // back. onBackPressed checks it again before its own release.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(closeButton);
                        AppUtils.countClick(AudioPlayActivity.this);
                        if(AudioPlayerAdapter.mediaPlayer != null)
                            AudioPlayerAdapter.mediaPlayer.release();
                        onBackPressed();
                    }
                });
                // Builds a popup menu that matches listType. Items that set a tone or download
                // also increment the download count and report it to the server.
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(menuButton);
                        final PopupMenu popup;
                        PopupMenu.OnMenuItemClickListener listener;
                        // Normal list: the items add a favorite, set as ringtone, alarm or
                        // notification, or download.
                        if (listType == 1) {

                            popup = new PopupMenu(AudioPlayActivity.this, menuButton);
                            popup.getMenuInflater().inflate(R.menu.popupmenu_audio, popup.getMenu());
                            listener = new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // On API 23 and later every item needs storage permission;
                                    // without it the item only triggers a request and returns
                                    // false. Each matched case returns, so the second switch below
                                    // runs only on older versions or for an unmatched id, where it
                                    // also returns false.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (hasStoragePermission(currentActivity)) {
                                            int currentPosition;
                                            int downloads;
                                            switch (item.getItemId()) {
                                                // Adds the song unless isFavorite already finds it;
                                                // in that case a Toast says so and the store is not
                                                // touched.
                                                case R.id.menu_add_fav:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    if (isFavorite(songList.get(currentPosition)))
                                                        Toast.makeText(AudioPlayActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                                    else {
                                                        Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                                                        favoriteStore.addFavorite(AudioPlayActivity.this, songList.get(currentPosition));
                                                    }
                                                    return true;
                                                // Set as ringtone: records action 1 and the target
                                                // file, increments the count in songList and at the
                                                // same index in the source list chosen by
                                                // sourceType, then downloads, applies and reports.
                                                // For example, a count of 41 becomes 42 in both
                                                // lists.
                                                case R.id.menu_setas:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    pendingAction = 1;
                                                    songTitle = songList.get(currentPosition).title;
                                                    ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                                    // The new count is computed once and written to both
                                                    // lists, so they agree even if they held different
                                                    // values before.
                                                    downloads = songList.get(currentPosition).downloads + 1;
                                                    songList.get(currentPosition).downloads = downloads;
                                                    if (sourceType == 1) {
                                                        PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    } else {
                                                        RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    }
                                                    downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                                    // The id reported is that of the centred song, the
                                                    // same one that was counted.
                                                    reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                                    return true;
                                                // The alarm item uses action code 2 and is otherwise
                                                // identical to the ringtone case.
                                                case R.id.menu_setasalarm:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    pendingAction = 2;
                                                    songTitle = songList.get(currentPosition).title;
                                                    ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                                    downloads = songList.get(currentPosition).downloads + 1;
                                                    songList.get(currentPosition).downloads = downloads;
                                                    if (sourceType == 1) {
                                                        PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    } else {
                                                        RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    }
                                                    downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                                    reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                                    return true;
                                                // The notification item uses action code 3, with the
                                                // same count update and report.
                                                case R.id.menu_setasnotification:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    pendingAction = 3;
                                                    songTitle = songList.get(currentPosition).title;
                                                    ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                                    downloads = songList.get(currentPosition).downloads + 1;
                                                    songList.get(currentPosition).downloads = downloads;
                                                    if (sourceType == 1) {
                                                        PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    } else {
                                                        RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    }

                                                    downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                                    reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                                    return true;
                                                // Download only: DownloadTask saves the file without
                                                // MediaStore registration or any apply step, and
                                                // pendingAction keeps its old value.
                                                case R.id.menu_download:

                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    songTitle = songList.get(currentPosition).title;
                                                    ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                                    (new DownloadTask()).execute(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);

                                                    downloads = songList.get(currentPosition).downloads + 1;
                                                    songList.get(currentPosition).downloads = downloads;
                                                    if (sourceType == 1) {
                                                        PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    } else {
                                                        RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    }

                                                    reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                                    return true;


                                            }

                                        } else {
                                            requestStoragePermission(currentActivity);
                                            return false;
                                        }
                                    }
                                    // Path for versions before API 23, where no runtime storage
                                    // permission is requested. The cases repeat the ones above.
                                    int currentPosition;
                                    int downloads;
                                    switch (item.getItemId()) {
                                        case R.id.menu_add_fav:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            if (isFavorite(songList.get(currentPosition)))
                                                Toast.makeText(AudioPlayActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                            else {
                                                Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                                                favoriteStore.addFavorite(AudioPlayActivity.this, songList.get(currentPosition));
                                            }
                                            return true;
                                        // Before API 23 the ringtone item goes straight to the
                                        // download with code 1.
                                        case R.id.menu_setas:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            pendingAction = 1;
                                            songTitle = songList.get(currentPosition).title;
                                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                            downloads = songList.get(currentPosition).downloads + 1;
                                            songList.get(currentPosition).downloads = downloads;
                                            if (sourceType == 1) {
                                                PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            } else {
                                                RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            }
                                            downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                            reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                            return true;
                                        case R.id.menu_setasalarm:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            pendingAction = 2;
                                            songTitle = songList.get(currentPosition).title;
                                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                            downloads = songList.get(currentPosition).downloads + 1;
                                            songList.get(currentPosition).downloads = downloads;
                                            if (sourceType == 1) {
                                                PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            } else {
                                                RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            }
                                            downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                            reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                            return true;
                                        case R.id.menu_setasnotification:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            pendingAction = 3;
                                            songTitle = songList.get(currentPosition).title;
                                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                            downloads = songList.get(currentPosition).downloads + 1;
                                            songList.get(currentPosition).downloads = downloads;
                                            if (sourceType == 1) {
                                                PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            } else {
                                                RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            }
                                            downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                            reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                            return true;
                                        // Saves the file only, with the same count update and
                                        // report as the other items.
                                        case R.id.menu_download:

                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            songTitle = songList.get(currentPosition).title;
                                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                            (new DownloadTask()).execute(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);

                                            downloads = songList.get(currentPosition).downloads + 1;
                                            songList.get(currentPosition).downloads = downloads;
                                            if (sourceType == 1) {
                                                PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            } else {
                                                RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            }
                                            reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                            return true;

                                    }

                                    // Reached only for an item id that no case handles.
                                    return false;
                                }
                            };
                        } else if (listType == 2) {
                            // Favorites list: same layout of items, but the first one removes the
                            // favorite instead of adding it.
                            popup = new PopupMenu(AudioPlayActivity.this, menuButton);
                            popup.getMenuInflater().inflate(R.menu.popupmenu_audio_remove, popup.getMenu());
                            listener = new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (hasStoragePermission(currentActivity)) {
                                            int currentPosition;
                                            int downloads;
                                            switch (item.getItemId()) {
                                                // Removes the favorite at the dataset index of the
                                                // shown song, then opens FavScrollingActivity with
                                                // position 2 and a userid extra, and finishes this
                                                // screen. UserSession.context is assigned just
                                                // before UserSession.getUserId is read.
                                                case R.id.menu_add_fav:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    favoriteStore.removeFavorite(AudioPlayActivity.this, currentPosition);
                                                    Intent intent = new Intent(AudioPlayActivity.this, FavScrollingActivity.class);
                                                    intent.putExtra("position", 2);
                                                    UserSession.context = AudioPlayActivity.this;
                                                    intent.putExtra("userid",""+UserSession.getUserId());
                                                    startActivity(intent);
                                                    finish();
                                                    return true;
                                                case R.id.menu_setas:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    pendingAction = 1;
                                                    songTitle = songList.get(currentPosition).title;
                                                    ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                                    downloads = songList.get(currentPosition).downloads + 1;
                                                    songList.get(currentPosition).downloads = downloads;
                                                    if (sourceType == 1) {
                                                        PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    } else {
                                                        RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    }
                                                    downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                                    reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                                    return true;
                                                // Here the download starts before the count update.
                                                // The order does not change the outcome, because the
                                                // task reads only ringtoneFile and later
                                                // pendingAction.
                                                case R.id.menu_setasalarm:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    pendingAction = 2;
                                                    songTitle = songList.get(currentPosition).title;
                                                    ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                                    downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                                    downloads = songList.get(currentPosition).downloads + 1;
                                                    songList.get(currentPosition).downloads = downloads;
                                                    if (sourceType == 1) {
                                                        PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    } else {
                                                        RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    }
                                                    reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                                    return true;
                                                case R.id.menu_setasnotification:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    pendingAction = 3;
                                                    songTitle = songList.get(currentPosition).title;
                                                    ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                                    downloads = songList.get(currentPosition).downloads + 1;
                                                    songList.get(currentPosition).downloads = downloads;
                                                    if (sourceType == 1) {
                                                        PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    } else {
                                                        RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    }
                                                    downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                                    reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                                    return true;
                                                // This variant shows a "Downloading..." Toast before
                                                // the file is saved, and starts the task after the
                                                // count update.
                                                case R.id.menu_download:
                                                    AppUtils.countClick(AudioPlayActivity.this);
                                                    currentPosition = adapter.c(songPicker.getCurrentItem());
                                                    songTitle = songList.get(currentPosition).title;
                                                    ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                                    Toast.makeText(AudioPlayActivity.this, "Downloading...", Toast.LENGTH_LONG).show();
                                                    downloads = songList.get(currentPosition).downloads + 1;
                                                    songList.get(currentPosition).downloads = downloads;
                                                    if (sourceType == 1) {
                                                        PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    } else {
                                                        RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                                    }
                                                    (new DownloadTask()).execute(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);

                                                    reportDownload( ""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                                    return true;


                                            }

                                        } else {
                                            requestStoragePermission(currentActivity);
                                            return false;
                                        }
                                    }
                                    // Copy of the cases above for versions before API 23.
                                    int currentPosition;
                                    int downloads;
                                    switch (item.getItemId()) {
                                        case R.id.menu_add_fav:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            favoriteStore.removeFavorite(AudioPlayActivity.this, currentPosition);
                                            Intent intent = new Intent(AudioPlayActivity.this, FavScrollingActivity.class);
                                            intent.putExtra("position", 2);
                                            UserSession.context = AudioPlayActivity.this;
                                            intent.putExtra("userid",""+UserSession.getUserId());
                                            startActivity(intent);
                                            finish();
                                            return true;
                                        case R.id.menu_setas:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            pendingAction = 1;
                                            songTitle = songList.get(currentPosition).title;
                                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                            downloads = songList.get(currentPosition).downloads + 1;
                                            songList.get(currentPosition).downloads = downloads;
                                            if (sourceType == 1) {
                                                PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            } else {
                                                RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            }
                                            downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                            reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                            return true;
                                        case R.id.menu_setasalarm:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            pendingAction = 2;
                                            songTitle = songList.get(currentPosition).title;
                                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                            downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                            downloads = songList.get(currentPosition).downloads + 1;
                                            songList.get(currentPosition).downloads = downloads;
                                            if (sourceType == 1) {
                                                PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            } else {
                                                RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            }
                                            reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                            return true;
                                        case R.id.menu_setasnotification:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            pendingAction = 3;
                                            songTitle = songList.get(currentPosition).title;
                                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                            downloads = songList.get(currentPosition).downloads + 1;
                                            songList.get(currentPosition).downloads = downloads;
                                            if (sourceType == 1) {
                                                PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            } else {
                                                RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            }
                                            downloadAndApply(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                            reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                            return true;
                                        case R.id.menu_download:
                                            AppUtils.countClick(AudioPlayActivity.this);
                                            currentPosition = adapter.c(songPicker.getCurrentItem());
                                            songTitle = songList.get(currentPosition).title;
                                            ringtoneFile = new File(ringtoneDir, songList.get(currentPosition).title + ".mp3");
                                            Toast.makeText(AudioPlayActivity.this, "Downloading...", Toast.LENGTH_LONG).show();
                                            downloads = songList.get(currentPosition).downloads + 1;
                                            songList.get(currentPosition).downloads = downloads;
                                            if (sourceType == 1) {
                                                PopularRingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            } else {
                                                RingtoneAdapter.ringtones.get(currentPosition).downloads = downloads;
                                            }
                                            (new DownloadTask()).execute(AppConfig.audioBaseUrl + songList.get(currentPosition).audioPath);
                                            reportDownload( ""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
                                            return true;

                                    }

                                    return false;
                                }
                            };
                        } else {
                            return;
                        }

                        popup.setOnMenuItemClickListener(listener);
                        popup.show();
                    }
                });

                // Tapping the caption opens ScrollingActivity for the shown song's artist, passing
                // artistname and userid extras. On an ad slot it still uses the song stored at
                // that index.
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Ringtone ringtone = songList.get(adapter.c(songPicker.getCurrentItem()));

                        AppUtils.countClick(AudioPlayActivity.this);
                        Intent intent = new Intent(AudioPlayActivity.this, ScrollingActivity.class);
                        intent.putExtra("artistname", ringtone.artistName);
                        intent.putExtra("userid", ""+ringtone.userId);
                        startActivity(intent);
                    }
                });

                // Final refresh of the heart icon for the opening item, after all listeners are in
                // place.
                if (isFavorite(songList.get(currentPosition)))
                    Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);

                else
                    Glide.with(AudioPlayActivity.this).load(R.drawable.unfavimage).into(favoriteButton);

            }
        }, 100);


        // Toggles the option rows. On API 23 and later it needs storage permission first; without
        // it the tap only requests the permission and the rows stay as they are.
        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (hasStoragePermission(currentActivity)) {
                        AppUtils.countClick(AudioPlayActivity.this);
                        SplashActivity.disablefor1sec(ringtoneButton);
                        if (optionsShown) {
                            hideOptions();
                            return;
                        }
                        showOptions(AudioPlayActivity.this);
                    } else {
                        requestStoragePermission(currentActivity);
                    }
                } else {
                    AppUtils.countClick(AudioPlayActivity.this);
                    SplashActivity.disablefor1sec(ringtoneButton);
                    if (optionsShown) {
                        hideOptions();
                        return;
                    }
                    showOptions(AudioPlayActivity.this);
                }
            }
        });

        // Sets the shown tone as the notification sound with code 3 and increments its count. When
        // permission is missing on API 23 and later, the handler returns early, so reportDownload
        // at the end is skipped.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int downloads;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (hasStoragePermission(currentActivity)) {
                        SplashActivity.disablefor1sec(notificationLayout);
                        AppUtils.countClick(AudioPlayActivity.this);
                        pendingAction = 3;
                        songTitle = songList.get(adapter.c(songPicker.getCurrentItem())).title;
                        ringtoneFile = new File(ringtoneDir, songList.get(adapter.c(songPicker.getCurrentItem())).title + ".mp3");
                        // The download starts before the count update. The background task reads
                        // only ringtoneFile, and pendingAction once it finishes.
                        downloadAndApply(AppConfig.audioBaseUrl + songList.get(adapter.c(songPicker.getCurrentItem())).audioPath);
                        downloads = songList.get(adapter.c(songPicker.getCurrentItem())).downloads + 1;
                        songList.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                        if (sourceType == 1) {
                            PopularRingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                        } else {
                            RingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                        }

                    } else {
                        requestStoragePermission(currentActivity);
                        return;
                    }
                } else {
                    SplashActivity.disablefor1sec(notificationLayout);
                    AppUtils.countClick(AudioPlayActivity.this);
                    pendingAction = 3;
                    songTitle = songList.get(adapter.c(songPicker.getCurrentItem())).title;
                    ringtoneFile = new File(ringtoneDir, songList.get(adapter.c(songPicker.getCurrentItem())).title + ".mp3");
                    downloadAndApply(AppConfig.audioBaseUrl + songList.get(adapter.c(songPicker.getCurrentItem())).audioPath);
                    downloads = songList.get(adapter.c(songPicker.getCurrentItem())).downloads + 1;
                    songList.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                    if (sourceType == 1) {
                        PopularRingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                    } else {
                        RingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                    }

                }

                // Reached on both branches once the download has started, so every started
                // notification apply is reported.
                reportDownload( ""+songList.get(adapter.c(songPicker.getCurrentItem())).id);

            }
        });

        // Same flow as the notification row, with action code 1 for the default ringtone.
        ringtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int downloads;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (hasStoragePermission(currentActivity)) {
                        SplashActivity.disablefor1sec(ringtoneLayout);
                        AppUtils.countClick(AudioPlayActivity.this);
                        pendingAction = 1;
                        songTitle = songList.get(adapter.c(songPicker.getCurrentItem())).title;
                        ringtoneFile = new File(ringtoneDir, songList.get(adapter.c(songPicker.getCurrentItem())).title + ".mp3");
                        downloadAndApply(AppConfig.audioBaseUrl + songList.get(adapter.c(songPicker.getCurrentItem())).audioPath);
                        downloads = songList.get(adapter.c(songPicker.getCurrentItem())).downloads + 1;
                        songList.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                        if (sourceType == 1) {
                            PopularRingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                        } else {
                            RingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                        }

                    } else {
                        requestStoragePermission(currentActivity);
                        return;
                    }
                } else {
                    SplashActivity.disablefor1sec(ringtoneLayout);
                    AppUtils.countClick(AudioPlayActivity.this);
                    pendingAction = 1;
                    songTitle = songList.get(adapter.c(songPicker.getCurrentItem())).title;
                    ringtoneFile = new File(ringtoneDir, songList.get(adapter.c(songPicker.getCurrentItem())).title + ".mp3");
                    downloadAndApply(AppConfig.audioBaseUrl + songList.get(adapter.c(songPicker.getCurrentItem())).audioPath);
                    downloads = songList.get(adapter.c(songPicker.getCurrentItem())).downloads + 1;
                    songList.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                    if (sourceType == 1) {
                        PopularRingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                    } else {
                        RingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                    }

                }
                // Runs only when the download was started.
                reportDownload( ""+songList.get(adapter.c(songPicker.getCurrentItem())).id);

            }
        });

        // Sets the alarm tone with code 2. Unlike the other two rows, this one runs the download
        // and count update without a storage-permission or version check.
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SplashActivity.disablefor1sec(alarmLayout);
                AppUtils.countClick(AudioPlayActivity.this);
                pendingAction = 2;
                songTitle = songList.get(adapter.c(songPicker.getCurrentItem())).title;
                ringtoneFile = new File(ringtoneDir, songList.get(adapter.c(songPicker.getCurrentItem())).title + ".mp3");
                downloadAndApply(AppConfig.audioBaseUrl + songList.get(adapter.c(songPicker.getCurrentItem())).audioPath);
                int downloads = songList.get(adapter.c(songPicker.getCurrentItem())).downloads + 1;
                songList.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                if (sourceType == 1) {
                    PopularRingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                } else {
                    RingtoneAdapter.ringtones.get(adapter.c(songPicker.getCurrentItem())).downloads = downloads;
                }
                reportDownload(""+songList.get(adapter.c(songPicker.getCurrentItem())).id);
            }
        });

        // Rows start hidden and optionsShown starts false, whatever the layout file declares.
        hideOptions();
    }
    /**
     * Returns true when the app may write system settings: always below API 23, and on API 23 and
     * later when Settings.System.canWrite allows it. Otherwise it opens the system screen for
     * granting that right and returns false; the caller shows a hint, and the user must retry the
     * action after granting.
     */
    public final boolean hasWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                return true;
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + AudioPlayActivity.this.getPackageName()));
                    startActivity(intent);
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * A song's identity is its id field compared with ==; isFavorite relies on this.
     */
    public boolean isSameSong(Ringtone a, Ringtone b) {
        return a.id == b.id;
    }

    /**
     * Returns whether WRITE_EXTERNAL_STORAGE is granted. As a side effect, it creates the
     * AppConfig.folderName folder when missing, so a true result also means the download folder
     * has been prepared.
     */
    public static boolean hasStoragePermission(Activity context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File ringtoneDir = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.folderName);
            if (!ringtoneDir.exists())
                ringtoneDir.mkdirs();
            return true;
        }
        return false;
    }

    /**
     * Requests write and read storage together with request code 101, the code
     * onRequestPermissionsResult handles. The Toast uses currentActivity rather than the
     * parameter.
     */
    public static void requestStoragePermission(Activity context) {
        Toast.makeText(currentActivity, "Permission needed to manage songs", Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Static bridge that SetRingtoneTask.onPostExecute uses to run applyAudioAction on the given
     * instance.
     */
    public static void applyPendingAction(AudioPlayActivity context) {
        context.applyAudioAction();
    }

    /**
     * POSTs to AppConfig.baseUrl + "ringtone_download_count" with the form field ringtone_id,
     * queued through AppController. The result is not awaited: the reply is only logged, and parse
     * or network errors are dropped.
     */
    public void reportDownload(final String ringtoneId)
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.baseUrl + "ringtone_download_count", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.e("meessage", response);
                    JSONObject obj = new JSONObject(response);
                    // The expected reply is an object under "video-status-image" holding a
                    // "message" string. Any other shape raises a JSONException, which is ignored.
                    JSONObject jsonObject = obj.getJSONObject("video-status-image");
                    String msg = jsonObject.getString("message");
                    Log.e("meessage", msg);

                } catch (JSONException e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("ringtone_id", ringtoneId);
                return params;
            }


        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Scans the stored favorites linearly with isSameSong. A null list counts as not favorite, an
     * empty list returns false, and the first match ends the loop.
     */
    public boolean isFavorite(Ringtone ringtone) {
        boolean isFav = false;
        List<Ringtone> ringtones = favoriteStore.getFavorites(this);
        if (ringtones != null) {
            for (Ringtone favorite : ringtones) {
                if (isSameSong(favorite, ringtone)) {
                    isFav = true;
                    Log.d("Check", "" + favorite);
                    break;
                }
            }
        }
        return isFav;
    }

    /**
     * Starts SetRingtoneTask on the URL. Callers must set pendingAction, songTitle and
     * ringtoneFile first, because the task reads them during and after the download.
     */
    public final void downloadAndApply(String url) {
        new SetRingtoneTask().execute(url);
    }

    /**
     * Releases the shared player so audio stops when the screen is left, then runs the normal back
     * handling.
     */
    @Override
    public void onBackPressed()
    {
        if(AudioPlayerAdapter.mediaPlayer != null)
            AudioPlayerAdapter.mediaPlayer.release();
        super.onBackPressed();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 101 is handled here. An empty result array, as when the request is
        // interrupted, changes nothing.
        switch (requestCode) {
            case 101: {
                if (grantResults.length == 0) break;
                // Only the first result decides, which is WRITE_EXTERNAL_STORAGE given the order
                // used in requestStoragePermission. On a grant, the download folder is created.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File ringtoneDir = new File(Environment.getExternalStorageDirectory() + File.separator + AppConfig.folderName);
                    if (!ringtoneDir.exists())
                        ringtoneDir.mkdirs();
                } else {
                    // storage stays false below API 23. On API 23 and later it is false when the
                    // system will not show a rationale, which after a denial means the user chose
                    // not to be asked again. Either way, a non-cancelable dialog then offers the
                    // app's settings page.
                    boolean storage = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        storage = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (!storage) {
                        new AlertDialog.Builder(this)
                                .setTitle("Permissions Required")
                                .setMessage("You have forcefully denied some of the required permissions " +
                                        "for this action. Please open settings, go to permissions and allow them.")
                                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Opens this package's details screen in system settings
                                        // as a new task.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                }
                break;
            }
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Inverse of showOptions. INVISIBLE keeps the rows' space in the layout, so the surrounding
     * views do not shift.
     */
    public final void hideOptions() {
        ringtoneLayout.setVisibility(View.INVISIBLE);
        notificationLayout.setVisibility(View.INVISIBLE);
        alarmLayout.setVisibility(View.INVISIBLE);
        fabFrame.setVisibility(View.INVISIBLE);
        ringtoneButton.setImageResource(R.drawable.ringtoneimage);
        optionsShown = false;
    }
    /**
     * Registers ringtoneFile in MediaStore's external audio table, then acts on pendingAction with
     * the URI returned by the insert. The row is flagged as ringtone, notification and alarm, and
     * not as music, whatever the action is.
     */
    public final void applyAudioAction() {

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, this.ringtoneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, songTitle);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // SIZE is the length of the file as the download left it.
        values.put(MediaStore.MediaColumns.SIZE, ringtoneFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, songTitle);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        ContentResolver cr = getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Any existing row with the same DATA path is deleted first, so applying the same title
        // repeatedly leaves a single entry.
        cr.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
        // newUri is the content URI of the new row, used by all four actions.
        Uri newUri = cr.insert(uri, values);

        // Action 1 sets the default phone ringtone if system settings may be written. Otherwise
        // hasWriteSettingsPermission has already opened the settings screen, and a Toast asks the
        // user to turn the permission on. Exceptions from the platform call are logged and
        // reported with a Toast.
        if (pendingAction == 1) {
            try {
                boolean hasPermission = hasWriteSettingsPermission();

                if (hasPermission) {
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(this, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();

                }
            } catch (Exception ex) {
                Log.i("ringtoon", ex.toString());
                Toast.makeText(this, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();

            }

            // Each action returns after handling, so at most one branch runs per download.
            return;

        }
        // Action 2 follows the same flow for TYPE_ALARM; its exception is shown as a Toast but not
        // logged.
        if (pendingAction == 2) {
            try {
                boolean hasPermission = hasWriteSettingsPermission();

                if (hasPermission) {
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
                    Toast.makeText(this, "Alarm Tone Set Successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();

                }
            } catch (Exception ex) {
                Toast.makeText(this, "Unable to set as Alarm ", Toast.LENGTH_SHORT).show();

            }

            return;
        }
        // Action 3 follows the same flow for TYPE_NOTIFICATION.
        if (pendingAction == 3) {
            try {
                boolean hasPermission = hasWriteSettingsPermission();

                if (hasPermission) {
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();

                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Toast.makeText(this, "Notification Sound Set Successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();

                }
            } catch (Exception ex) {
                Log.i("ringtoon", ex.toString());
                Toast.makeText(this, "Unable to set as Notification ", Toast.LENGTH_SHORT).show();

            }

            return;
        }
        // Action 4 shares the MediaStore URI as audio/mpeg through a chooser instead of changing a
        // default, so it needs no settings permission.
        if (pendingAction == 4)
        {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("audio/mpeg");
            share.putExtra(Intent.EXTRA_STREAM, newUri);
            startActivity(Intent.createChooser(share, "Share songs..."));
        }

    }
    /**
     * Plain download for the menu's download item: it writes the URL's bytes into ringtoneFile and
     * nothing else. Any exception ends the task silently, with no message and possibly a missing
     * or partial file.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {


        @Override
        public String doInBackground(String... stringUrl) {

            try {
                URL url = new URL(stringUrl[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // The content length is used only for the logged percentage.
                int lenghtOfFile = urlConnection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                // A second stream is opened from the URL for the actual read; the first connection
                // supplies only the length.
                InputStream input = new BufferedInputStream(url.openStream());
                // Rebuilds the path from ringtoneDir and the name the handler chose; an existing
                // file with that name is overwritten.
                ringtoneFile = new File(ringtoneDir, ringtoneFile.getName());
                OutputStream output = new FileOutputStream(ringtoneFile);

                // Copies in 1024-byte chunks and publishes a percentage after each one. With a
                // 200000-byte file, 51200 bytes read gives 51200 * 100 / 200000 = 25. total is a
                // long, so the multiplication stays in long arithmetic. An unknown length of -1
                // gives negative values, which are only logged.
                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                // Streams are closed only on the success path.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
            }
            // The result is always null; onPostExecute ignores it.
            return null;

        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Progress is only logged and never shown in the UI.
            Log.d("ANDRO_ASYNC", progress[0]);
        }


        @Override
        public void onPostExecute(String unused) {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }
    }

    /**
     * Download followed by apply. It does the same copy as DownloadTask, but a failure returns the
     * exception text so onPostExecute can report it instead of applying.
     */
    public class SetRingtoneTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... stringUrl) {

            try {
                URL url = new URL(stringUrl[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                // A reported length of 0 makes the long division below throw ArithmeticException,
                // which the catch turns into an error result.
                int lenghtOfFile = urlConnection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                InputStream input = new BufferedInputStream(url.openStream());
                // Uses the file name chosen by the handler, under ringtoneDir.
                ringtoneFile = new File(ringtoneDir, ringtoneFile.getName());
                OutputStream output = new FileOutputStream(ringtoneFile);

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // A non-null string signals failure to onPostExecute.
                return e.toString();
            }
            // Null signals that the whole body was copied.
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
        }


        @Override
        public void onPostExecute(String error) {
            if (error != null) {
                Toast.makeText(AudioPlayActivity.this, "Unable to download the tone", Toast.LENGTH_SHORT).show();
                return;
            }
            applyPendingAction(AudioPlayActivity.this);

        }


    }
}
