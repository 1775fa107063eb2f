/*
 * Starts the app the way a launcher would under Robolectric and waits for the main screen. The
 * splash screen is started with a launcher intent, and the test polls until it hands off the
 * intent for the next activity. That intent is used to build the main activity, and the test polls
 * again until the screen shows enough text. The test then prints the texts and renders the whole
 * window into a PNG file.
 */
package com.obvotix.egghome.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvotix.egghome.Idle;
import com.obvotix.egghome.ui.activity.MainActivity;
import com.obvotix.egghome.ui.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the start, not a test: does what a phone's launcher does. It starts the
 * stand-in server, runs the launcher activity (the splash screen) through to the main screen,
 * prints the texts that screen shows and saves a screenshot to target/screens/main.png.
 * Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        System.out.println("stand-in server: " + Idle.server());
        // setup() runs the splash activity through create, start and resume, so its start-up code
        // runs as it would on a device.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // A one-element array lets the lambda below store the intent it finds, because captured
        // locals must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent from the shadow's queue of started activities,
        // so the loop ends on the first activity the splash screen starts.
        Idle.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // The main activity is built from the splash screen's own intent, so any extras it put
        // there reach MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        List<String> texts = new ArrayList<>();
        Idle.until(() -> {
            // Each pass rescans from scratch, so the list holds only what the latest scan found.
            texts.clear();
            collect(main.get().getWindow().getDecorView(), texts);
            // More than eight visible texts counts as a filled screen; for example, 8 keeps
            // polling and 9 stops.
            return texts.size() > 8;
        });
        System.out.println("main screen shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View decor = main.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        // The folder is relative to the working directory, which is the project root under Maven.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + RuntimeEnvironment.getQualifiers() + ")");
    }

    /**
     * Walks the view tree depth-first in child order. A view that is not shown, or has no visible
     * area on screen, is skipped together with its whole subtree, so off-screen texts are never
     * collected.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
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
