/*
 * Parses the get_app_details response as JSON and writes the app name and version into the About
 * screen's views. Only after both succeed does it swap the shimmer for the infos panel.
 */
package c.ringtones.app.callbacks;

import android.view.View;

import com.jalvelin.tonosdivertidosgratis2020.Activities.AboutUsActivity;
import com.jalvelin.tonosdivertidosgratis2020.R;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the About screen from the server's get_app_details answer.
 */
public class AppDetailsListener implements Response.Listener<String> {
    private final AboutUsActivity activity;

    public AppDetailsListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A malformed body or a missing key throws JSONException before the panels swap, and
            // the failure path runs instead. A name already written stays, but infos remains
            // hidden.
            JSONObject details = new JSONObject(response);
            activity.appNameView.setText(details.getString("app_name"));
            // Example: a version of 1.0 is shown as Version 1.0.
            activity.versionCodeView.setText("Version " + details.getString("version"));
            activity.findViewById(R.id.shimmer).setVisibility(View.GONE);
            activity.findViewById(R.id.infos).setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            AppDetailsErrorListener.tellFailure(activity);
        }
    }
}
