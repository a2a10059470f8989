/*
 * Runs the app's own start-up for each test after clearing Parse's static state through
 * reflection.
 */
package com.evronor.sms_love_tem;

import com.parse.Parse;

import java.lang.reflect.Method;

/**
 * The app's own start-up for each test: Parse keeps static state across Robolectric's tests, so
 * it is reset (Parse.destroy, package-private) before MyApplication initialises it again.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            Method destroy = Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (ReflectiveOperationException e) {
            // If the method cannot be found or called, start-up fails at once rather than going on
            // with Parse's state from an earlier test.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
