/*
 * Opens StartActivity and waits for it to start its next activity. It then builds MainActivity
 * from that captured intent and selects each bottom tab in turn. On each screen it prints the
 * visible texts and writes a PNG. Native graphics mode lets draw() render real pixels for the
 * screenshots.
 */
package com.briberix.future.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briberix.future.R;
import com.briberix.future.TestSupport;
import com.briberix.future.view.activity.MainActivity;
import com.briberix.future.view.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app on the Robolectric host against the API stand-in. Grants the runtime
 * permissions as a user would, launches StartActivity, lets the start flow reach the main screen, then visits each
 * bottom tab, prints the texts on screen and saves a screenshot of each under target/screens/.
 * Not a test: its name keeps it out of Surefire's default includes; run it with -Dtest=StartLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void run() throws Exception {
        TestSupport.api();
        // Granted before launch, so the app finds these permissions already granted when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        show("start", start);
        Intent[] next = new Intent[1];
        // Each round advances the main looper's clock by half a second, for at most 15 s of wall
        // time, so delayed posts run; a post delayed by 3 s runs by the sixth round.
        long end = System.currentTimeMillis() + 15000;
        while (next[0] == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            next[0] = shadowOf(start).getNextStartedActivity();
        }
        if (next[0] == null) {
            throw new AssertionError("the start flow did not reach the main screen");
        }
        // The captured intent is passed on, so MainActivity gets whatever the start flow put into
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        // The tabs are counted only after the count turns non-zero, because they may appear after
        // setup returns.
        TestSupport.waitFor(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // One second of looper time per tab lets that tab's posts run before its screenshot.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            show("main-tab" + i, main);
        }
        TestSupport.done();
    }

    /**
     * Texts go into a LinkedHashSet, so each distinct text is printed once, in tree order. The
     * decor view is measured and laid out at its current size before drawing, so the bitmap
     * matches the window; a zero width or height would make createBitmap throw.
     */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Set<String> texts = new LinkedHashSet<>();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and mkdirs creates target/screens on
        // first use.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static void collect(View view, Set<String> texts) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
