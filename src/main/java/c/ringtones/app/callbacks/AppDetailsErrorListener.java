/*
 * Handles a failed details request for the About screen by hiding the shimmer placeholder and
 * showing a short toast. tellFailure is static and package-visible so the success listener can
 * reuse it when an answer does not parse.
 */
package c.ringtones.app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.jalvelin.tonosdivertidosgratis2020.Activities.AboutUsActivity;
import com.jalvelin.tonosdivertidosgratis2020.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Tells the user that the About screen's details could not be loaded.
 */
public class AppDetailsErrorListener implements Response.ErrorListener {
    private final AboutUsActivity activity;

    public AppDetailsErrorListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        tellFailure(activity);
    }

    /**
     * Hides only the shimmer and leaves the infos panel as it was, so a failed load never reveals
     * the details panel.
     */
    static void tellFailure(Activity activity) {
        activity.findViewById(R.id.shimmer).setVisibility(View.GONE);
        Toast.makeText(activity, "Could not load the app details", Toast.LENGTH_SHORT).show();
    }
}
