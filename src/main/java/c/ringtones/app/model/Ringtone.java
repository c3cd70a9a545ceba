/*
 * A plain data holder whose fields Gson fills from the API and writes into the favourites store,
 * matching them by name.
 */
package c.ringtones.app.model;

/**
 * One ringtone of the catalogue.
 */
public class Ringtone {
    public int id;
    public String title;
    public String artistName;
    public int downloads;
    /** The audio file, relative to AppConfig.audioBaseUrl. */
    public String audioPath;
    /**
     * Compared as text with the userid extra on the artist page.
     */
    public String userId;
}
