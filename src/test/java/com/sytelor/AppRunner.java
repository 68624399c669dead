/*
 * Drives the app under Robolectric from its launcher activity and reports where it ends up. run()
 * opens each screen through start(), which idles the main looper long enough for network replies,
 * and follows up to five started intents. It then walks the final view tree with collect() for
 * visible text and renders it, with any showing dialog, through save() and draw().
 */
package com.sytelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app from the manifest's launcher activity against the server stand-in, follows the
 * screens it opens, and shows what the last one shows: its visible text, and target/screen.png.
 * Run: mvn -q test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @BeforeClass
    public static void server() throws Exception {
        // Started before any activity, so the app's host setting already points at the test
        // server.
        TestServer.get();
    }

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Takes the first activity that answers the launcher query and names it explicitly, so
        // start() can load its class.
        launcher.setClassName(launcher.getPackage(), found.get(0).activityInfo.name);
        Activity activity = start(launcher);
        // At most five hand-offs are followed, so a screen that keeps opening others cannot loop
        // forever. The loop also stops at an intent without a component, which has no class to
        // build.
        for (int step = 0; step < 5; step++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("-> " + next.getComponent().getClassName());
            activity = start(next);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        if (dialogView != null) collect(dialogView, text.append("-- dialog --\n"));
        System.out.println("== " + activity.getClass().getName() + " ==\n" + text);
        save(activity.getWindow().getDecorView(), dialogView, "target/screen.png");
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the screen is fully shown before
        // idling.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Twenty rounds advance the looper clock by 2 seconds in all, and the real sleeps give
        // background network threads about 1 second to post their replies.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return activity;
    }

    private static void collect(View view, StringBuilder out) {
        // isShown also checks every ancestor, so a hidden container prunes its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void save(View screen, View dialog, String path) throws Exception {
        int width = 720;
        int height = 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(screen, canvas, width, height, 0, 0);
        if (dialog != null) {
            // A translucent black wash goes over the screen, then the dialog is drawn at 9/10 by
            // 3/4 of the frame, offset by 1/20 and 1/8. For 720×1280 that is 648 wide and up to
            // 960 high, at (36, 160).
            canvas.drawColor(0x66000000);
            draw(dialog, canvas, width * 9 / 10, height * 3 / 4, width / 20, height / 8);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + path);
    }

    private static void draw(View view, Canvas canvas, int width, int height, int left, int top) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
    }
}
