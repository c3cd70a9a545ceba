/*
 * Builds a vertical list in code and fills a RingtoneAdapter of type 2 with the stored favourites,
 * once, at creation. Taps go through that adapter to the player.
 */
package com.jalvelin.tonosdivertidosgratis2020.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.ringtones.app.adapter.RingtoneAdapter;
import c.ringtones.app.data.FavoriteStore;

/**
 * The favourite ringtones; a tap opens the player with the remove-from-favourites menu.
 */
public class FavScrollingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Favourites");
        RecyclerView recyclerView = new RecyclerView(this);
        // The 2 travels on to the player as its type extra.
        RingtoneAdapter adapter = new RingtoneAdapter(this, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The store is read only here, so removals made elsewhere appear only when this screen is
        // created again.
        adapter.addAll(new FavoriteStore().getFavorites(this));
        setContentView(recyclerView);
    }
}
