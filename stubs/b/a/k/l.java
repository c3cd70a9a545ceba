package b.a.k;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;

/**
 * Stand-in for the support library's activity base, on android.app.Activity: l() hands out the
 * action bar, and o() runs when the bar's Up arrow is pressed.
 */
public class l extends Activity {

    public a_2 l() {
        return new a_2(getActionBar());
    }

    /** Runs when the action bar's Up arrow is pressed; true when handled. */
    public boolean o() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return o();
        }
        return super.onOptionsItemSelected(item);
    }

    /** The action bar handle: c() shows the Up arrow, d() shows the home part. */
    public static class a_2 {
        private final ActionBar bar;

        a_2(ActionBar bar) {
            this.bar = bar;
        }

        public void c(boolean showUp) {
            if (bar != null) bar.setDisplayHomeAsUpEnabled(showUp);
        }

        public void d(boolean showHome) {
            if (bar != null) bar.setDisplayShowHomeEnabled(showHome);
        }
    }
}
