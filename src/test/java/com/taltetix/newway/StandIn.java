package com.taltetix.newway;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API stand-in once for the test run, points the app's settings at it, and waits for replies. */
public final class StandIn {
    private static ApiServer server;

    public static synchronized ApiServer start() {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("newway.api.url", server.apiUrl());
            System.setProperty("verification.api.url", server.captchaUrl());
        }
        return server;
    }

    /** Runs the main looper (its clock too, for delayed posts) until the condition holds (a reply arrives on OkHttp's thread), ten seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no reply from the stand-in in time");
    }
}
