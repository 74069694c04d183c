package com.github.valmefen.cordobus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import common.AppUtils;

import estimates.EstimatesServer;

import java.io.File;
import java.io.IOException;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the estimates stand-in at a pinned hour, and waiting for the main thread. */
public final class TestSupport {
    /** 10:00, minute 600 of the day. */
    public static final Clock TEN_O_CLOCK = Clock.fixed(Instant.parse("2026-12-12T10:00:00Z"), ZoneOffset.UTC);

    private TestSupport() {
    }

    /** Starts the stand-in on a free port and points the app at it. */
    public static EstimatesServer startServer() throws IOException {
        // Port 0 takes any free port, so tests never clash over a fixed one.
        EstimatesServer server = EstimatesServer.start(0, new File("src/main/assets"), TEN_O_CLOCK);
        // Must come after start, so the URL names the port actually taken.
        AppUtils.serviceUrl = server.url();
        return server;
    }

    /** Runs the main thread's tasks until the condition holds, for work done on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds, before giving up.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /** The first view under root whose content description is the given text, or null. */
    public static View described(View root, String description) {
        // String.valueOf turns a missing description into "null", so only a search for "null"
        // matches a view that has none.
        if (description.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        // Depth-first with children in order, so the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = described(((ViewGroup) root).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
