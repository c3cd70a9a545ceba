/*
 * Every operation reads the whole JSON list from the app preferences, changes it in memory and
 * writes it back, so there is no cache to go stale. The same preferences file also holds user_id
 * for UserSession.
 */
package c.ringtones.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import c.ringtones.app.model.Ringtone;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite ringtones, kept as JSON in the app's preferences.
 */
public class FavoriteStore {
    private static final String KEY = "favorites";
    private final Gson gson = new Gson();

    public List<Ringtone> getFavorites(Context context) {
        String json = preferences(context).getString(KEY, null);
        // With no saved list yet, this returns a new empty, mutable list.
        if (json == null) return new ArrayList<>();
        // The TypeToken carries the generic List of Ringtone type, which a plain Class could not
        // express.
        return gson.fromJson(json, new TypeToken<List<Ringtone>>() { }.getType());
    }

    public void addFavorite(Context context, Ringtone ringtone) {
        List<Ringtone> favorites = getFavorites(context);
        // Duplicates are not checked here; callers decide whether a tone is already stored.
        favorites.add(ringtone);
        save(context, favorites);
    }

    public void removeFavorite(Context context, int index) {
        List<Ringtone> favorites = getFavorites(context);
        // index is a position in the stored list. Out of range, it throws
        // IndexOutOfBoundsException before anything is saved.
        favorites.remove(index);
        save(context, favorites);
    }

    private void save(Context context, List<Ringtone> favorites) {
        // apply writes to disk in the background, but the preferences update in memory at once, so
        // an immediate getFavorites sees the change.
        preferences(context).edit().putString(KEY, gson.toJson(favorites)).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }
}
