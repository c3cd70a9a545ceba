/*
 * Holds a single static list shared across screens, so rows written here are seen by every reader.
 */
package c.ringtones.app.adapter;

import c.ringtones.app.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the popular-ringtones list, which a player opened from it updates.
 */
public class PopularRingtoneAdapter {
    public static List<Ringtone> ringtones = new ArrayList<>();
}
