/*
 * Static, mutable settings that are read at the moment of use. Code that assigns baseUrl or
 * audioBaseUrl, as the tests do, therefore redirects every later request and audio URL.
 */
package c.ringtones.app.config;

/**
 * The app's settings. The server roots point at this machine; a run may point them elsewhere.
 */
public class AppConfig {
    public static boolean useAdMob = false;
    public static String adMobBannerId = "YOUR_ADMOB_BANNER_ID";
    public static String facebookBannerId = "YOUR_FACEBOOK_BANNER_ID";
    /** The API root, ending in "/". */
    public static String baseUrl = "http://localhost:8080/api/";
    /** The root that a ringtone's audioPath is appended to. */
    public static String audioBaseUrl = "http://localhost:8080/audio/";
    /** The folder on external storage that ringtones are saved in. */
    public static String folderName = "Ringtones";
}
