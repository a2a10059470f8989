/*
 * Covers MainActivity as a splash screen. On creation it copies the bundled database, which here
 * holds 2 categories. About one second later it opens CategoriesActivity and finishes. Pressing
 * back before then finishes it without that launch. The main looper is advanced by hand to check
 * the timing on both sides of the delay.
 */
package com.evronor.sms_love_tem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashCopiesTheDatabaseThenOpensTheCategoriesAfterOneSecond() {
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        File copy = TestDb.file(splash);
        assertTrue(copy.length() > 0);
        assertEquals(2, TestDb.number(splash, "SELECT COUNT(*) FROM category"));

        // Durations are measured from the start time taken before setup, so time spent in setup
        // counts. Nothing may start by 990 ms, but the launch must have happened by 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 990 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1500 - SystemClock.uptimeMillis()));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashLeavesWithoutOpeningTheCategories() {
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        splash.onBackPressed();
        // Two seconds is well past the delay, so a launch still pending would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
