/*
 * Checks that the splash screen goes to the login screen when no stored login exists and to the
 * list screen when the preferences from loggedIn() are present, and that it finishes in both
 * cases.
 */
package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

    @Test
    public void splashRoutesToLoginWithoutStoredLogin() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advances the main looper by one second, so work that Splash posts with a delay runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, login.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRoutesToTheListWhenLoggedIn() {
        loggedIn();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertClass(listactivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
