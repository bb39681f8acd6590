/*
 * Runs the app's launch screen against a local ApiServer and reports what it shows; it asserts
 * nothing. The server port comes from the port system property, where 0 picks a free port. The
 * looper is driven for about three seconds so startup requests and dialogs can settle. The window
 * and any showing dialog are then drawn into one bitmap saved as target/start-screen.png, and
 * their visible texts are printed.
 */
package com.example.jhuishou;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jhuishou.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): the API stand-in, then the app's launcher screen under
 * Robolectric pointed at it; prints the texts on screen and writes target/start-screen.png.
 * Not a test of its own: surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(Integer.getInteger("port", 0));
        System.setProperty("jhuishou.host", server.base());
        System.out.println("API stand-in on " + server.base());
        Activity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // Each of the 30 rounds advances 100 ms of looper time and sleeps 100 ms of real time, so
        // both posted delays and network replies can complete.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
        // height from a view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("== " + activity.getClass().getSimpleName());
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            print(window);
            // Centres the dialog over the screen; for example, a 1080-wide screen and a 900-wide
            // dialog give an x offset of (1080-900)/2 = 90.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
        server.stop();
    }

    private static void print(View view) {
        // Hidden views are skipped along with all their children, and texts print in depth-first
        // order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
