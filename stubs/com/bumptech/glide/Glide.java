package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the image loader: Glide.with(context).load(resource).into(view) sets the resource on the view. */
public class Glide {
    private int resource;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(int resource) {
        this.resource = resource;
        return this;
    }

    public void into(ImageView view) {
        // Sets the image at once, where Glide loads it asynchronously.
        view.setImageResource(resource);
    }
}
