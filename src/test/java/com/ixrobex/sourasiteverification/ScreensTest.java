package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.Adapter.manual;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ScreensTest extends AppTestCase {

    @Test
    public void profileShowsTheEmployeeAndTakesAPicture() throws Exception {
        listactivity list = downloaded();
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("designation", "Sub Engineer").putString("phone", "9847012345").commit();
        shadowOf(list).clickMenuItem(R.id.i2);
        profile screen = next(list, profile.class);
        assertEquals("Rahul Menon", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals(EMPLOYEE_KEY, ((TextView) screen.findViewById(R.id.emp_key)).getText().toString());
        assertEquals("Sub Engineer", ((TextView) screen.findViewById(R.id.desig_key)).getText().toString());
        assertEquals("9847012345", ((TextView) screen.findViewById(R.id.phone)).getText().toString());
        ImageView picture = screen.findViewById(R.id.img);
        click(picture);
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        File photo = writePhoto(new File(context.getCacheDir(), "me.jpg"));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void logoutClearsTheLoginAndTheListsAndOpensLogin() {
        listactivity list = downloaded();
        shadowOf(list).clickMenuItem(R.id.i1);
        next(list, login.class);
        assertNull(context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("login", null));
        DatabaseHelper db = new DatabaseHelper(context);
        assertTrue(db.gettrans().isEmpty());
        assertTrue(db.getlist("TR Kallai").isEmpty());
    }

    @Test
    public void backOnTheListAsksBeforeLeaving() {
        listactivity list = downloaded();
        list.onBackPressed();
        Dialog dialog = latestDialog();
        click(dialog.findViewById(R.id.No));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(list).getNextStartedActivity());
        list.onBackPressed();
        click(latestDialog().findViewById(R.id.finish));
        assertTrue(shadowOf(list).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aManualConsumersFormHandsOnToTheReview() throws Exception {
        devicePermitsAndKnowsWhereItIs();
        listactivity list = downloaded();
        click(list.findViewById(R.id.add));
        ((EditText) latestDialog().findViewById(R.id.cns_nm)).setText(OTHER_EMPLOYEES);
        click(latestDialog().findViewById(R.id.search_with_id));
        waitFor(() -> new DatabaseHelper(context).getlist_psv().size() == 1);

        manual screen = Robolectric.buildActivity(manual.class).setup().get();
        RecyclerView consumers = screen.findViewById(R.id.recy);
        layout(consumers);
        assertEquals("Fathima Beevi", ((TextView) consumers.getChildAt(0).findViewById(R.id.c_name)).getText().toString());
        click(consumers.getChildAt(0).findViewById(R.id.card));
        Registration_form_manual form = next(screen, Registration_form_manual.class);
        fill(form, 2);
        click(form.findViewById(R.id.icon_play2));
        assertEquals(View.VISIBLE, form.findViewById(R.id.west).getVisibility());
        click(form.findViewById(R.id.cameraimage2));
        answerCamera(form);
        ((Spinner) form.findViewById(R.id.finance)).setSelection(2);
        click(form.findViewById(R.id.submit));
        Register_form review = next(form, Register_form.class);
        assertEquals("no", review.getIntent().getStringExtra("newBuildingFeasibility"));
        assertEquals("600", ((TextView) review.findViewById(R.id.area)).getText().toString());
        assertEquals("Model 2", ((TextView) review.findViewById(R.id.finance)).getText().toString());
        assertNotNull(((ImageView) review.findViewById(R.id.documentPage1)).getDrawable());
    }
}
