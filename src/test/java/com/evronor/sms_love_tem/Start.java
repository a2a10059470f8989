/*
 * Drives the app's launch through the splash. It advances the main looper one second so the
 * splash's start of the next screen has happened. It then builds whatever activity that intent
 * names and gives image loads time to finish. It lays the window out at 1080x1920, prints the
 * visible text depth-first, and draws the view tree into a bitmap for the PNG.
 */
package com.evronor.sms_love_tem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here (not a test; the README's start command runs
 * it): the splash, then the screen it opens, whose text is printed and whose picture is saved as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If the splash starts nothing within this second of looper time, next is null and the
        // following line throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent's component, so this follows whichever screen the splash
        // chose; asSubclass throws ClassCastException if that class is not an Activity.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View root = home.getWindow().getDecorView();
        for (int i = 0; i < 20; i++) { // lets Picasso's background loads reach the screen
            // The sleep gives real time to background threads, and idleFor then runs what they
            // posted to the main thread; 20 rounds give about one second real and two seconds of
            // looper time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The decor view is measured and laid out by hand at exactly the bitmap's size, so the
        // drawing fills the 1080x1920 picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + home.getClass().getSimpleName());
        printText(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printText(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree; an empty TextView prints
        // nothing but the walk still enters groups.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
