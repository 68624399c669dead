package com.sytelor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.AppConfig;
import app.util.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** The server stand-in shared by the tests, and waiting for replies delivered on the main thread. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /** Starts the stand-in once and points the app at it; call before the app starts (@BeforeClass). */
    public static synchronized StubServer get() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Each Robolectric sandbox has its own stand-in; the host setting is one for the whole JVM.
        System.setProperty(AppConfig.HOST_PROPERTY, server.baseUrl());
        return server;
    }

    /** Stores a user as the login screens do, with the agreement accepted. */
    public static void storeUser(String openId, int bindFlag) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        SharedPrefs.putString2(app, AppConfig.KEY_FIRST_RUN, "1");
        SharedPrefs.putString2(app, AppConfig.KEY_OPEN_ID, openId);
        SharedPrefs.putInt2(app, AppConfig.KEY_GOTO_BIND_MOBILE, bindFlag);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
