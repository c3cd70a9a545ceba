/*
 * A manual runner that opens the launcher's list against whatever server AppConfig names and waits
 * up to ten seconds for loading to end. It then prints the screen title, the texts of each row,
 * and any visible error or empty message, so a person can see what the first screen shows.
 */
package com.jalvelin.tonosdivertidosgratis2020;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvelin.tonosdivertidosgratis2020.Activities.CatWiseRingtoneActivity;

import java.util.StringJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app at its launcher under Robolectric, which stands in for the phone, against the
 * server that AppConfig names (the local one on port 8080), and prints what the first screen
 * shows. README says how to run it; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        CatWiseRingtoneActivity screen = RingtoneListTest.openList();
        try {
            // The loading layout going away means an answer or an error has arrived.
            LocalServer.waitUntil(() -> screen.loadingLayout.getVisibility() == View.GONE);
        } catch (AssertionError noAnswer) {
            // A timeout still goes on to print what is shown, so a silent server appears in the
            // output instead of failing the run.
            System.out.println("(no answer from the server)");
        }
        System.out.println("== " + screen.getTitle() + " ==");
        ViewGroup rows = (ViewGroup) screen.recyclerView.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println(describe(rows.getChildAt(i)));
        }
        // Of the error and no-results layouts, only the visible ones are printed.
        for (int shown : new int[] {R.id.layoutError, R.id.noresultsfoundll}) {
            View view = screen.findViewById(shown);
            if (view.getVisibility() == View.VISIBLE) {
                System.out.println(describe(view));
            }
        }
    }

    /** The texts of a view and the views in it, joined by " | ". */
    private static String describe(View view) {
        // Text views end the recursion. Other groups join their children's non-empty texts, so
        // blank views add no empty segments.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringJoiner texts = new StringJoiner(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = describe(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) texts.add(text);
            }
        }
        return texts.toString();
    }
}
