/*
 * Uses the same reset as the tests through TestApp.setUp. It then resolves the launcher activity's
 * class by name from the package manager's launch intent, so it follows whatever the manifest
 * declares. Native graphics mode lets the decor view really draw into the bitmap that is saved.
 */
package com.lanvavia.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not one of the tests): starts the API server replacement, launches
 * the launcher activity the manifest declares, lets it settle, prints the activity and the texts
 * on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.setUp();
        MyApp app = MyApp.getInstance();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names its component only as a class name string; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Two seconds of main-looper clock let posted work and server replies settle before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        System.out.println("activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Sized from the decor view after setup's layout; Bitmap.createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; if target does not exist,
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Skips a whole subtree that is hidden or has no visible area, so clipped pages print
        // nothing. Otherwise it prints depth-first in child order.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
