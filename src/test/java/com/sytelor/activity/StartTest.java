/*
 * Robolectric tests of the start path. Each test launches WelcomeActivityJ fresh from a launcher
 * intent and checks which screen it starts or which dialog it shows. They cover the first-run
 * agreement (accepted, declined and a failed check), the dialog after a denied permission, and
 * routing by the stored user once permissions are granted.
 */
package com.sytelor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppConfig;
import app.util.SharedPrefs;

import com.sytelor.R;
import com.sytelor.TestServer;
import com.sytelor.activity.login.LoginActivity;
import com.sytelor.activity.main.MainActivity;
import com.sytelor.activity.welcome.PermissionActivity;
import com.sytelor.activity.welcome.WelcomeActivityJ;
import com.sytelor.net.client.ApiHttpClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start path: welcome screen, agreement on first run, permissions, then login or main. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        // The test server must be up and the host set before any welcome screen makes its
        // agreement check.
        TestServer.get();
    }

    /**
     * The order matters: deniedPermissionOffersTheSettings pairs its results array with these
     * entries, so index 0 is WRITE_EXTERNAL_STORAGE.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    private static WelcomeActivityJ launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(WelcomeActivityJ.class, intent).setup().get();
    }

    private static Class<?> nextScreen(android.app.Activity activity) {
        // The one-second advance runs the welcome screen's posted navigation. An intent with no
        // component gives null instead of a class.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        return next.getComponent() == null ? null : tryClass(next.getComponent().getClassName());
    }

    private static Class<?> tryClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunShowsAgreementAndAcceptingOpensPermissions() throws Exception {
        WelcomeActivityJ welcome = launch();
        // No user is stored, so this is a first run and the agreement dialog is awaited.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.mTvOk)).performClick();

        // Accepting records "1"; the default "0" comes back only when nothing was written.
        assertEquals("1", SharedPrefs.getString(welcome, AppConfig.KEY_FIRST_RUN, "0"));
        assertEquals(PermissionActivity.class, nextScreen(welcome));
    }

    @Test
    public void declineEndsTheApp() throws Exception {
        launch();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns checkExit into an exception
        // that carries the status. It allows every other permission so the test itself keeps
        // running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mTvNoAgree)).performClick();
            // Reached only if the click returned without calling System.exit.
            throw new AssertionError("the app did not end");
        } catch (SecurityException exit) {
            // The message carries the status, so exit(0) gives "exit 0".
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void failedAgreementCheckGoesOnToLogin() throws Exception {
        // A host where nothing answers makes the agreement check fail. The client is initialized
        // again after each host change, and the finally block restores the test server's URL for
        // later tests.
        System.setProperty(AppConfig.HOST_PROPERTY, "http://127.0.0.1:9/api/");
        try {
            ApiHttpClient.getInstance().init();
            WelcomeActivityJ welcome = launch();
            TestServer.waitUntil(() -> {
                // Advancing the clock inside the wait lets timeouts and delayed posts fire. peek
                // leaves the intent in place for nextScreen to take.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(welcome).peekNextStartedActivity() != null;
            });
            assertEquals(LoginActivity.class, nextScreen(welcome));
        } finally {
            System.setProperty(AppConfig.HOST_PROPERTY, TestServer.get().baseUrl());
            ApiHttpClient.getInstance().init();
        }
    }

    @Test
    public void deniedPermissionOffersTheSettings() {
        // storeUser also marks the agreement accepted, so the screen goes straight to asking for
        // permissions, none having been granted.
        TestServer.storeUser("", 1);
        WelcomeActivityJ welcome = launch();
        assertNotNull(shadowOf(welcome).getLastRequestedPermission());
        shadowOf(welcome).getNextStartedActivity(); // the system's permission prompt
        // Only the first entry is denied; 0 is PERMISSION_GRANTED for the other four.
        welcome.onRequestPermissionsResult(1024, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0, 0});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back is kept on this screen, so the dialog can't be cancelled: its button is the way on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void grantedPermissionsRouteByStoredUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        TestServer.storeUser("", 1);
        // Three launches with the same permissions granted: no open id leads to login, an id with
        // flag 0 leads to main, and the same id with flag 1 leads back to login.
        assertEquals(LoginActivity.class, nextScreen(launch()));
        TestServer.storeUser("openid-1", 0);
        assertEquals(MainActivity.class, nextScreen(launch()));
        TestServer.storeUser("openid-1", 1);
        assertEquals(LoginActivity.class, nextScreen(launch()));
    }
}
