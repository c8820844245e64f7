package com.ixrobex.sourasiteverification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.squareup.picasso.PicassoProvider;

import backend.BackEnd;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric plays the phone: the back end's stand-in runs on base_url's port, the main looper
 * is pumped until an answer arrives, and a started activity is built by the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static BackEnd backEnd;
    static final String EMPLOYEE = "E1001", EMPLOYEE_KEY = "K-5f2a91";
    static final String ANITHA = "1155000000001", JOSEPH = "1155000000002", OTHER_EMPLOYEES = "1160000000004";

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackEnd() throws Exception {
        if (backEnd == null) {
            backEnd = new BackEnd(18089, Paths.get("stubs/data"));
        } else {
            backEnd.reset();
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixrobex.sourasiteverification.com.squareup.picasso");
    }

    /** The preferences a successful login leaves. */
    void loggedIn() {
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("emp_code", EMPLOYEE).putString("emp_key", EMPLOYEE_KEY)
                .putString("emp_name", "Rahul Menon").putString("login", "sucess").commit();
    }

    /** Runs the main looper until the condition holds, as answers from the network arrive. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Builds the activity that the given one started last, as the phone would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing was started from " + from);
        assertClass(expected, intent);
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void assertClass(Class<?> expected, Intent intent) {
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " was started");
        }
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
