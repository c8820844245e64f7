/*
 * Exercises the Outbox tab of the list activity: saved surveys listed and filtered by search, and
 * the bulk submit button that posts each record and moves it to completed. It also covers the
 * per-record Register_outbox screen, which collects four camera pages and then submits through the
 * update or cancel API. Records are prepared by the shared helpers savedToOutbox, surveyForm and
 * decline. Results are read back through a new DatabaseHelper and through the request maps the
 * stub back end keeps under keys such as "S501". The tab is reached through static fields on
 * listactivity, outbox and Adapter_outbox, so outboxTab must run before any lookup that relies on
 * them.
 */
package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.Adapter.Adapter_outbox;
import com.ixrobex.sourasiteverification.Fragment.outbox;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import backend.BackEnd;

import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class OutboxTest extends AppTestCase {

    /** The list screen on its Outbox tab, as the user opens it. */
    listactivity outboxTab() {
        // Setting the pager to page 1 selects the Outbox tab. Waiting until outbox.ap is set means
        // the fragment has bound its adapter before the RecyclerView is laid out, and only after
        // layout do the rows exist as child views.
        listactivity list = Robolectric.buildActivity(listactivity.class).setup().get();
        listactivity.viewPager.setCurrentItem(1);
        waitFor(() -> outbox.ap != null);
        layout((RecyclerView) listactivity.viewPager.getChildAt(1).findViewById(R.id.recytodo));
        return list;
    }

    /**
     * The pager can hold several pages with the same recytodo id, so the outbox list is found by
     * matching its adapter to outbox.ap rather than by position; it throws when no page matches.
     */
    RecyclerView outboxList() {
        for (int i = 0; i < listactivity.viewPager.getChildCount(); i++) {
            RecyclerView view = listactivity.viewPager.getChildAt(i).findViewById(R.id.recytodo);
            if (view.getAdapter() == outbox.ap) return view;
        }
        throw new AssertionError("no outbox list");
    }

    @Test
    public void theOutboxListsSavedSurveysAndSearchFiltersThemByName() throws Exception {
        savedToOutbox();
        savedToOutbox();
        listactivity list = outboxTab();
        RecyclerView records = outboxList();
        layout(records);
        // Two saved records give two rows, and the first row shows Anitha Kumari with the flag
        // text "Yes".
        assertEquals(2, outbox.ap.getItemCount());
        assertEquals("Anitha Kumari", ((TextView) records.getChildAt(0).findViewById(R.id.c_name)).getText().toString());
        assertEquals("Yes", ((TextView) records.getChildAt(0).findViewById(R.id.flag)).getText().toString());
        SearchView search = (SearchView) shadowOf(list).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Typing "joseph" narrows the adapter from 2 items to 1, and the static
        // Adapter_outbox.list then holds the Joseph record first.
        search.setQuery("joseph", false);
        waitFor(() -> outbox.ap.getItemCount() == 1);
        assertEquals(JOSEPH, Adapter_outbox.list.get(0).getConsumer_number());
    }

    @Test
    public void submitSendsEveryRecordAndMovesEachToCompleted() throws Exception {
        savedToOutbox();
        savedToOutbox();
        listactivity list = outboxTab();
        click(list.findViewById(R.id.submit));
        DatabaseHelper db = new DatabaseHelper(context);
        // Submission runs off the main thread, so the test waits for the outbox to empty before
        // reading what the back end received.
        waitFor(() -> db.getoutbox().isEmpty());
        assertEquals("submission", backEnd.received("S501").get("api"));
        assertEquals("submission", backEnd.received("S502").get("api"));
        // Both records land in completed, with Joseph Mathew second.
        assertEquals(2, db.getcompleted().size());
        assertEquals("Joseph Mathew", db.getcompleted().get(1).getConsumer_name());
    }

    @Test
    public void aRecordTheServerRefusesStaysInTheOutbox() throws Exception {
        savedToOutbox();
        listactivity list = outboxTab();
        // Overwriting the stored employee code with one the back end rejects makes the submit fail
        // with the server's "Unknown employee" message.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("emp_code", "E9999").commit();
        click(list.findViewById(R.id.submit));
        waitForToast("Unknown employee");
        DatabaseHelper db = new DatabaseHelper(context);
        assertEquals(ANITHA, db.getoutbox().get(0).getConsumer_number());
        assertTrue(db.getcompleted().isEmpty());
    }

    /** The camera answers requests to take a picture. */
    void cameraInstalled() {
        // Registers an activity for the image capture intent so the screen can find a camera to
        // launch.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Opens the Outbox tab, taps the first record's card and returns the Register_outbox activity
     * that the tap started.
     */
    Register_outbox record() {
        listactivity list = outboxTab();
        RecyclerView records = outboxList();
        click(records.getChildAt(0).findViewById(R.id.card));
        return next(list, Register_outbox.class);
    }

    @Test
    public void anOutboxRecordTakesItsPagesThenIsSubmittedThroughTheUpdateApi() throws Exception {
        savedToOutbox();
        cameraInstalled();
        Register_outbox record = record();
        Button submit = record.findViewById(R.id.submit);
        // Before the pages are saved the button reads "Save Before Submit", and tapping it with no
        // pages is refused with a toast naming Page1.
        assertEquals("Save Before Submit", submit.getText().toString());
        click(submit);
        assertEquals("Please take \"Page1\"", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Each page button starts the camera and answerCamera feeds an image back, filling pages
        // one to four in order.
        for (int page : new int[]{R.id.page1FromCamera, R.id.page2FromCamera, R.id.page3FromCamera, R.id.page4FromCamera}) {
            click(record.findViewById(page));
            answerCamera(record);
        }
        // Tapping a taken page opens PopupActivity with a file: URL for the image.
        click(record.findViewById(R.id.documentPage3));
        Intent shown = shadowOf(record).getNextStartedActivity();
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, shown).setup().get();
        assertTrue(shown.getStringExtra("imageUrl").startsWith("file:"));
        assertTrue(popup.findViewById(R.id.popupImage) instanceof ImageView);

        // The first tap saves, relabels the button Submit and records upload mode "app"; only the
        // second tap sends the record.
        click(submit);
        assertEquals("Submit", submit.getText().toString());
        assertEquals("app", new DatabaseHelper(context).getDocumentUploadMode(ANITHA));
        click(submit);
        waitFor(record::isFinishing);
        Map<String, String> received = backEnd.received("S501");
        assertEquals("update_survey", received.get("api"));
        // For an accepted survey sent from the outbox, flag and mode are both "1", and page_4 must
        // parse as a number above zero.
        assertEquals("1", received.get("flag"));
        assertEquals("1", received.get("mode"));
        assertTrue(Integer.parseInt(received.get("page_4")) > 0);
        DatabaseHelper db = new DatabaseHelper(context);
        assertTrue(db.getoutbox().isEmpty());
        assertEquals(ANITHA, db.getcompleted().get(0).getConsumer_number());
    }

    @Test
    public void aPageTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        savedToOutbox();
        cameraInstalled();
        listactivity list = outboxTab();
        click(outboxList().getChildAt(0).findViewById(R.id.card));
        // The controller is kept so the activity can be recreated in the middle of a capture, as
        // happens on rotation.
        ActivityController<Register_outbox> screen = Robolectric.buildActivity(Register_outbox.class, shadowOf(list).getNextStartedActivity()).setup();
        click(screen.get().findViewById(R.id.page1FromCamera));
        // The pending camera request is captured before recreate so its result can be delivered to
        // the new instance, where the page image must still appear.
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        screen.recreate();
        answerCamera(screen.get(), camera);
        assertTrue(((ImageView) screen.get().findViewById(R.id.documentPage1)).getDrawable() != null);
    }

    @Test
    public void saveWritesTheRecordBackWithoutATransformerScreenOpen() throws Exception {
        savedToOutbox();
        // With Tdo.ap cleared there is no Tdo adapter, and saving must still write the record back
        // and return to the list.
        Tdo.ap = null;
        Register_outbox record = record();
        click(record.findViewById(R.id.save));
        assertClass(listactivity.class, shadowOf(record).getNextStartedActivity());
        assertEquals(ANITHA, new DatabaseHelper(context).getoutbox().get(0).getConsumer_number());
    }

    @Test
    public void anInfeasibleBuildingSendsItsRoofImagesToCancelTheTicket() throws Exception {
        // The model2 form filled with fill(form, 2) is stored with building feasibility "no", and
        // that record's submit then goes out as cancel_ticket.
        Registration_form form = surveyForm(R.id.model2Button);
        fill(form, 2);
        click(form.findViewById(R.id.submit));
        Register_form review = next(form, Register_form.class);
        assertTrue(((ImageView) review.findViewById(R.id.documentPage2)).getDrawable() != null);
        click(review.findViewById(R.id.save));
        assertEquals("no", new DatabaseHelper(context).getBuildingFeasibility(ANITHA));
        Register_outbox record = record();
        click(record.findViewById(R.id.submit));
        waitFor(record::isFinishing);
        Map<String, String> received = backEnd.received("S501");
        assertEquals("cancel_ticket", received.get("api"));
        assertEquals("1", received.get("feasibility"));
        assertTrue(Integer.parseInt(received.get("page_2")) > 0);
        // Only page_2 is sent; page_3 is absent from the request.
        assertEquals(null, received.get("page_3"));
    }

    @Test
    public void aDeclineThatWaitedInTheOutboxIsSentWithFlag2() throws Exception {
        consumersOf(downloaded(), 0);
        // With the back end stopped the decline cannot reach the server, so it waits in the
        // outbox.
        backEnd.stop();
        decline();
        waitFor(() -> new DatabaseHelper(context).getoutbox().size() == 1);
        // A new back end replaces the stopped one, reading the same stub data folder.
        backEnd = new BackEnd(18089, Paths.get("stubs/data"));
        Register_outbox record = record();
        assertEquals(View.VISIBLE, record.findViewById(R.id.submitNotIntrested).getVisibility());
        // breakDown makes the next answers an error page with status 200. The submit then shows
        // UNREADABLE and the screen stays open; after reset the same button succeeds.
        backEnd.breakDown(200, ERROR_PAGE);
        click(record.findViewById(R.id.submitNotIntrested));
        waitForToast(UNREADABLE);
        assertFalse(record.isFinishing());
        backEnd.reset();
        click(record.findViewById(R.id.submitNotIntrested));
        waitFor(record::isFinishing);
        // A decline is sent with flag and mode "2", where an accepted survey uses "1".
        assertEquals("2", backEnd.received("S501").get("flag"));
        assertEquals("2", backEnd.received("S501").get("mode"));
        assertEquals(ANITHA, new DatabaseHelper(context).getcompleted().get(0).getConsumer_number());
    }
}
