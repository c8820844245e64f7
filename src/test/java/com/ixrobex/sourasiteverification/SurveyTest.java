/*
 * Runs the survey forms end to end. A Registration_form opened from the to-do list is reviewed in
 * Register_form, then saved to the outbox or submitted while the server refuses, fails or accepts.
 * A model-3 survey asks for a GST number, and the manual form refuses its fields one at a time.
 * The shared helpers surveyForm and reviewed pick the finance model button. Results are read from
 * DatabaseHelper and from the requests the stub back end received under each key.
 */
package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.Adapter.Adapter_manual;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SurveyTest extends AppTestCase {

    @Test
    public void aSurveyFromTheTodoListIsSavedToTheOutbox() throws Exception {
        Registration_form form = surveyForm(R.id.model1Button);
        // The model1 button preselects finance position 1.
        assertEquals(1, ((Spinner) form.findViewById(R.id.finance)).getSelectedItemPosition());
        fill(form);
        click(form.findViewById(R.id.submit));
        Register_form review = next(form, Register_form.class);
        // The review shows the filled values: area 600, finance "Model 1" and the remarks text.
        assertEquals("600", ((TextView) review.findViewById(R.id.area)).getText().toString());
        assertEquals("Model 1", ((TextView) review.findViewById(R.id.finance)).getText().toString());
        assertEquals("Shaded in the morning", ((TextView) review.findViewById(R.id.otherRemarks)).getText().toString());
        click(review.findViewById(R.id.save));
        next(review, listactivity.class);
        DatabaseHelper db = new DatabaseHelper(context);
        assertEquals(ANITHA, db.getoutbox().get(0).getConsumer_number());
        // Saving writes a draft with flag 1, upload mode "web" and feasibility "yes".
        assertEquals(1, db.getConsumerFromDraft(ANITHA).getFlag());
        assertEquals("web", db.getDocumentUploadMode(ANITHA));
        assertEquals("yes", db.getBuildingFeasibility(ANITHA));
    }

    @Test
    public void submitSendsTheSurveyAndMovesItToCompleted() throws Exception {
        Register_form review = reviewed(R.id.model1Button);
        // Submit asks for confirmation and the positive button starts the request. The test waits
        // for the review to finish before reading what the back end received.
        click(review.findViewById(R.id.submit));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(review::isFinishing);
        Map<String, String> received = backEnd.received("S501");
        assertEquals("submission", received.get("api"));
        assertEquals(EMPLOYEE_KEY, received.get("emp_key"));
        assertEquals("600", received.get("area"));
        // image4 must parse as a number above zero.
        assertTrue(Integer.parseInt(received.get("image4")) > 0);
        assertEquals(ANITHA, new DatabaseHelper(context).getcompleted().get(0).getConsumer_number());
    }

    @Test
    public void aRefusedSubmissionOffersTheOutbox() throws Exception {
        Register_form review = reviewed(R.id.model3Button);
        // Replacing emp_code with one the back end does not know makes the submission refused.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("emp_code", "E9999").commit();
        click(review.findViewById(R.id.submit));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits until both the "failure" toast and the follow-up dialog are up. That dialog's
        // positive button keeps the record in the outbox, and nothing is recorded under S501.
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && "failure".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(ANITHA, new DatabaseHelper(context).getoutbox().get(0).getConsumer_number());
        assertEquals(null, backEnd.received("S501"));
    }

    @Test
    public void aSubmissionTheServerCannotAnswerOffersTheOutbox() throws Exception {
        Register_form review = reviewed(R.id.model1Button);
        // The submit-and-confirm pair is run once for each failure mode.
        Runnable submit = () -> {
            click(review.findViewById(R.id.submit));
            click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        };
        // A 200 answer carrying an error page yields UNREADABLE, and the negative button dismisses
        // the offer.
        backEnd.breakDown(200, ERROR_PAGE);
        submit.run();
        waitForToast(UNREADABLE);
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // A 500 answer yields the server error toast, the progress dialog must be gone, and the
        // positive button keeps the record in the outbox.
        backEnd.breakDown(500, ERROR_PAGE);
        submit.run();
        waitForToast("Server Error.. Please try again Later");
        assertNoProgressShowing();
        click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(ANITHA, new DatabaseHelper(context).getoutbox().get(0).getConsumer_number());
    }

    @Test
    public void model3AsksForTheGstNumberAndSubmitsThroughTheUpdateApi() throws Exception {
        Register_form review = reviewed(R.id.model3Button);
        Button save = review.findViewById(R.id.save);
        // For model 3 the save button reads Submit and opens a GST dialog instead of saving.
        assertEquals("Submit", save.getText().toString());
        click(save);
        Dialog gst = latestDialog();
        click(gst.findViewById(R.id.yesButton));
        EditText number = gst.findViewById(R.id.gstNumberEditText);
        // "32ABC-1234F1Z5" is 14 characters and contains a hyphen, yet only the letters-and-digits
        // message appears, so that check runs first. The 14-character "32ABCDE1234F1Z" then fails
        // the length check, and the 15-character value is accepted.
        number.setText("32ABC-1234F1Z5");
        click(gst.findViewById(R.id.submitNow));
        assertEquals("GST number only alphabets and digits are allowed", ShadowToast.getTextOfLatestToast());
        number.setText("32ABCDE1234F1Z");
        click(gst.findViewById(R.id.submitNow));
        assertEquals("GST Number should contain 15 character", ShadowToast.getTextOfLatestToast());
        number.setText("32ABCDE1234F1Z5");
        click(gst.findViewById(R.id.submitNow));
        waitFor(review::isFinishing);
        Map<String, String> received = backEnd.received("S501");
        assertEquals("update_survey", received.get("api"));
        assertEquals("1", received.get("flag"));
        // The survey goes through update_survey with flag 1, mode 2, gst_flag 1 and the number,
        // which is also stored on the draft.
        assertEquals("2", received.get("mode"));
        assertEquals("1", received.get("gst_flag"));
        assertEquals("32ABCDE1234F1Z5", received.get("gst_no"));
        DatabaseHelper db = new DatabaseHelper(context);
        assertEquals(ANITHA, db.getcompleted().get(0).getConsumer_number());
        assertEquals("32ABCDE1234F1Z5", db.getConsumerFromDraft(ANITHA).getGstNumber());
    }

    @Test
    public void theFormRefusesEachUnfilledField() throws Exception {
        devicePermitsAndKnowsWhereItIs();
        // Static fields of Adapter_manual give the manual form its name, number and empty phone,
        // so they must be set before the form is built.
        Adapter_manual.consname = "Fathima Beevi";
        Adapter_manual.consumer_num = OTHER_EMPLOYEES;
        Adapter_manual.phonenum = "";
        Registration_form_manual form = Robolectric.buildActivity(Registration_form_manual.class).setup().get();
        // After each submit the next refusal must show and nothing may start; the matching field
        // is then filled, so this array follows the order of the form's checks.
        String[] refusals = {"Please enter a solar type", "enter area", "enter capacity", "enter age of building",
                "Please enter a roof type", "Please enter a finance type", "Please enter a access type",
                "Please enter a electric type", "Please select image"};
        Runnable[] fills = {
                () -> ((Spinner) form.findViewById(R.id.solar_panel_type)).setSelection(2),
                () -> ((EditText) form.findViewById(R.id.area)).setText("450"),
                () -> ((EditText) form.findViewById(R.id.capacity)).setText("2"),
                () -> ((EditText) form.findViewById(R.id.age_of_building)).setText("5"),
                () -> ((Spinner) form.findViewById(R.id.type_of_roof)).setSelection(3),
                () -> ((Spinner) form.findViewById(R.id.finance)).setSelection(2),
                () -> ((Spinner) form.findViewById(R.id.Acess)).setSelection(1),
                () -> ((Spinner) form.findViewById(R.id.Near_by_electric_line)).setSelection(4)};
        // The ninth refusal, for the image, has no fill, hence the guard on fills.length.
        for (int i = 0; i < refusals.length; i++) {
            click(form.findViewById(R.id.submit));
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(form).getNextStartedActivity());
            if (i < fills.length) fills[i].run();
        }
        // A single camera image is not enough, and the image check still refuses.
        click(form.findViewById(R.id.cameraimage));
        answerCamera(form);
        click(form.findViewById(R.id.submit));
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());

        click(form.findViewById(R.id.cameraimage2));
        ShadowActivity.IntentForResult cancelled = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        // The capture for image 2 is answered as cancelled. Taking image 3 afterwards leaves the
        // image 2 button visible to try again.
        shadowOf(form).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, new Intent());
        click(form.findViewById(R.id.cameraimage3));
        answerCamera(form);
        assertEquals(View.VISIBLE, form.findViewById(R.id.cameraimage2).getVisibility());
        for (int camera : new int[]{R.id.cameraimage2, R.id.cameraimage4}) {
            click(form.findViewById(camera));
            answerCamera(form);
        }
        // With all four camera buttons answered and the play icon tapped, submit still refuses for
        // the image.
        click(form.findViewById(R.id.icon_play));
        click(form.findViewById(R.id.submit));
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
