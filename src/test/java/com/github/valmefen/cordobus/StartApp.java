/*
 * Runs as a JUnit test so that Robolectric can host the activity. print walks the window's view
 * tree depth first. For each visible view it writes the text if it is a TextView, or else its
 * class name with its content description if it has one.
 */
package com.github.valmefen.cordobus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import estimates.EstimatesServer;

import java.io.File;
import java.time.Clock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start. It starts the estimates stand-in where the app looks for it, opens
 * MainActivity under Robolectric and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // A fixed port and the system clock, unlike the free port and pinned hour that TestSupport
        // uses.
        EstimatesServer server = EstimatesServer.start(8085, new File("src/main/assets"), Clock.systemDefaultZone());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        // The loop condition doubles as the type check, so views that are not groups run no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
