/*
 * Reads the artistname and userid extras and keeps the titles of songList entries whose userId
 * matches that id as text. It then shows those titles in a plain one-line list.
 */
package com.jalvelin.tonosdivertidosgratis2020.Activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import c.ringtones.app.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

/**
 * The artist page: the ringtones of one user out of the player's list, titled with the artist.
 */
public class ScrollingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("artistname"));
        // The userid extra must be present, since the comparison below calls equals on it.
        String userId = getIntent().getStringExtra("userid");
        List<String> titles = new ArrayList<>();
        // Reads the shared static list, so that list must be filled before this screen opens.
        for (Ringtone ringtone : AudioPlayActivity.songList) {
            if (userId.equals("" + ringtone.userId)) {
                titles.add(ringtone.title);
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        setContentView(listView);
    }
}
