package c.c.a;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the image loader: b_2.a(context).a(resource).a(view) sets the resource on the view. */
public class b_2 {
    private int resource;

    public static b_2 a(Context context) {
        return new b_2();
    }

    public b_2 a(int resource) {
        this.resource = resource;
        return this;
    }

    public void a(ImageView view) {
        view.setImageResource(resource);
    }
}
