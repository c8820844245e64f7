/*
 * Covers the list activity's menu and back handling, and the manual consumer flow. The menu paths
 * are the profile screen with its picture chooser, logout, and the confirmation dialog shown
 * before leaving. In the manual flow a consumer added by number is surveyed in
 * Registration_form_manual and reviewed in Register_form, then saved to the outbox or submitted.
 * Each test starts from downloaded(). Checks go through the "login" preferences, DatabaseHelper
 * queries and the requests the stub back end received.
 */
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ScreensTest extends AppTestCase {

    @Test
    public void profileShowsTheEmployeeAndTakesAPicture() throws Exception {
        listactivity list = downloaded();
        // Designation and phone are written before the profile opens, so the screen shows these
        // values.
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
        // Tapping the picture starts a chooser for a result. The test answers it with the file Uri
        // of a written photo and expects a BitmapDrawable in the view.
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
        // Logout must leave gettrans empty and the "TR Kallai" list empty as well.
        assertTrue(db.getlist("TR Kallai").isEmpty());
    }

    @Test
    public void backOnTheListAsksBeforeLeaving() {
        listactivity list = downloaded();
        // The first back press is answered No, which closes the dialog and starts nothing. The
        // second is answered with finish, which starts an intent in the home category.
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
    public void aManualConsumerFromTheMenuIsSavedToTheOutboxUnderItsOwnName() throws Exception {
        devicePermitsAndKnowsWhereItIs();
        listactivity list = downloaded();
        add(list, OTHER_EMPLOYEES);
        // Adding by number stores exactly one manual consumer, and the form is then opened from
        // it.
        waitFor(() -> new DatabaseHelper(context).getlist_psv().size() == 1);
        Registration_form_manual form = manualForm(list, 0);
        assertEquals("Fathima Beevi", form.getSupportActionBar().getTitle().toString());
        fill(form, 2);
        // Tapping the play icon makes the west view visible before the second camera image is
        // taken.
        click(form.findViewById(R.id.icon_play2));
        assertEquals(View.VISIBLE, form.findViewById(R.id.west).getVisibility());
        click(form.findViewById(R.id.cameraimage2));
        answerCamera(form);
        ((Spinner) form.findViewById(R.id.finance)).setSelection(2);
        click(form.findViewById(R.id.submit));
        Register_form review = next(form, Register_form.class);
        assertEquals("Fathima Beevi", review.getSupportActionBar().getTitle().toString());
        assertEquals(OTHER_EMPLOYEES, review.getSupportActionBar().getSubtitle().toString());
        assertEquals("Model 2", ((TextView) review.findViewById(R.id.finance)).getText().toString());
        assertNotNull(((ImageView) review.findViewById(R.id.documentPage1)).getDrawable());
        click(review.findViewById(R.id.save));
        next(review, listactivity.class);
        DatabaseHelper db = new DatabaseHelper(context);
        modelclass saved = db.getoutbox().get(0);
        assertEquals(OTHER_EMPLOYEES, saved.getConsumer_number());
        assertEquals("Fathima Beevi", saved.getConsumer_name());
        assertEquals("Station Road, Feroke", saved.getConsumer_address());
        // Saving gives the draft flag 1, upload mode "web" and feasibility "no". It also removes
        // the consumer from the manual list, while the TR Kallai list keeps its 2 entries.
        assertEquals(1, db.getConsumerFromDraft(OTHER_EMPLOYEES).getFlag());
        assertEquals("web", db.getDocumentUploadMode(OTHER_EMPLOYEES));
        assertEquals("no", db.getBuildingFeasibility(OTHER_EMPLOYEES));
        assertTrue(db.getlist_psv().isEmpty());
        assertEquals(2, db.getlist("TR Kallai").size());
    }

    @Test
    public void aConsumerAddedInTdoIsSurveyedAndSubmittedUnderItsNumber() throws Exception {
        devicePermitsAndKnowsWhereItIs();
        listactivity list = downloaded();
        // This time the number is added from the Tdo screen opened by consumersOf(list, 0); the
        // dialog showing a name marks the lookup as done.
        add(consumersOf(list, 0), OTHER_EMPLOYEES);
        waitFor(() -> latestDialog().findViewById(R.id.cns_name) != null);
        Registration_form_manual form = manualForm(list, 0);
        // The consumer has no phone, so the form shows a placeholder text instead.
        assertEquals("No phone number", ((TextView) form.findViewById(R.id.c_num_text)).getText().toString());
        fill(form);
        ((Spinner) form.findViewById(R.id.finance)).setSelection(1);
        click(form.findViewById(R.id.submit));
        Register_form review = next(form, Register_form.class);
        click(review.findViewById(R.id.submit));
        // Submit asks for confirmation. The positive button sends the survey, which arrives under
        // "S504" with the added consumer's number.
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(review::isFinishing);
        assertEquals("submission", backEnd.received("S504").get("api"));
        assertEquals(OTHER_EMPLOYEES, backEnd.received("S504").get("consumer_number"));
        DatabaseHelper db = new DatabaseHelper(context);
        assertEquals("Fathima Beevi", db.getcompleted().get(0).getConsumer_name());
        assertTrue(db.getlist_psv().isEmpty());
    }
}
