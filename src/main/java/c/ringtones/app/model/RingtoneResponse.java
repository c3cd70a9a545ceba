package c.ringtones.app.model;

import java.util.List;

/**
 * One page of the catalogue.
 */
public class RingtoneResponse {
    /** The number of ringtones on all pages. */
    public int total;
    /** This page's ringtones. */
    public List<Ringtone> ringtones;
}
