package androidx.appcompat.app;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Stand-in for the support library's activity base, on android.app.Activity: getSupportActionBar()
 * hands out the action bar, and onSupportNavigateUp() runs when the bar's Up arrow is pressed.
 */
public class AppCompatActivity extends Activity {

    /**
     * Never null here, unlike AppCompat, which returns null when there is no action bar.
     */
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    /** Runs when the action bar's Up arrow is pressed; true when handled. */
    public boolean onSupportNavigateUp() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return onSupportNavigateUp();
        }
        return super.onOptionsItemSelected(item);
    }
}
