package b.a.o;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the support library's popup menu, on android.widget.PopupMenu: fields a (the
 * context), b_4 (the menu to inflate into) and d (the item listener); a() shows it.
 */
public class n0 {
    public final Context a;
    public final Menu b_4;
    public b_2 d;
    private final PopupMenu popup;

    public n0(Context context, View anchor) {
        a = context;
        popup = new PopupMenu(context, anchor);
        b_4 = popup.getMenu();
    }

    public void a() {
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return d != null && d.onMenuItemClick(item);
            }
        });
        popup.show();
    }

    public interface b_2 {
        boolean onMenuItemClick(MenuItem item);
    }
}
