/*
 * Starts the app from Splash under Robolectric with native graphics and follows the first activity
 * the splash starts. It then prints that screen's visible texts and writes a PNG of it. collect
 * walks the view tree depth first to build the printed text.
 */
package com.ixrobex.sourasiteverification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the phone's launcher does: Splash, the main looper run, and the activity it
 * started opened. Prints the screen reached with its visible texts and saves it as
 * target/screen.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Running the main looper for one second lets delayed posts from Splash run, so the
        // started intent is there to read; anything posted later than that would leave it null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(splash).getNextStartedActivity();
        // The target class is loaded from the intent's component and built with that same intent,
        // so the screen receives the splash's extras.
        Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder texts = new StringBuilder();
        View root = screen.getWindow().getDecorView();
        collect(root, texts);
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + texts);

        // The bitmap takes the decor view's size after setup has laid it out; a zero width or
        // height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    static void collect(View view, StringBuilder texts) {
        // A hidden view is skipped together with all its children. Edit texts are listed by their
        // hint in brackets, and other text views only when their text is not empty.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof EditText) {
            texts.append("\n  [").append(((EditText) view).getHint()).append("]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
