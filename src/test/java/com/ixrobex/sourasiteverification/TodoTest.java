/*
 * Checks the to-do side of the list. It covers declining a consumer with and without a reachable
 * back end, and adding consumers by number from the list, Tdo and manual screens. It also covers
 * lookups that fail or are answered late, the call icon with and without permission, and the
 * Completed tab. Consumers come from downloaded() and consumersOf(list, 0) in the shared base.
 * Outcomes are read from DatabaseHelper, the stub back end's request count and received maps,
 * toasts and started intents.
 */
package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.Adapter.manual;
import com.ixrobex.sourasiteverification.Fragment.cmpleted;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;
import com.ixrobex.sourasiteverification.Model_class.modelclass;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TodoTest extends AppTestCase {

    @Test
    public void declineTellsTheServerAndMovesTheConsumerToCompleted() {
        Tdo tdo = consumersOf(downloaded(), 0);
        decline();
        DatabaseHelper db = new DatabaseHelper(context);
        // The decline is posted off the main thread, so the test waits for completed to fill. The
        // request is update_survey with flag 2, and TR Kallai drops to one consumer.
        waitFor(() -> !db.getcompleted().isEmpty());
        assertEquals("2", backEnd.received("S501").get("flag"));
        assertEquals("update_survey", backEnd.received("S501").get("api"));
        assertEquals(ANITHA, db.getcompleted().get(0).getConsumer_number());
        assertEquals(1, db.getlist("TR Kallai").size());
        assertClass(listactivity.class, shadowOf(tdo).getNextStartedActivity());
    }

    @Test
    public void aDeclineTheServerNeverGetsStaysInTheOutboxAndDrafts() {
        Tdo tdo = consumersOf(downloaded(), 0);
        backEnd.stop();
        // With the back end stopped, the declined record stays in the outbox with its draft flag
        // set to 2, and completed stays empty.
        backEnd = null;
        decline();
        DatabaseHelper db = new DatabaseHelper(context);
        waitFor(() -> db.getoutbox().size() == 1);
        assertEquals(ANITHA, db.getoutbox().get(0).getConsumer_number());
        assertEquals(2, db.getConsumerFromDraft(ANITHA).getFlag());
        assertEquals(0, db.getcompleted().size());
    }

    @Test
    public void aConsumerAddedByNumberIsStoredAsManualOnce() {
        listactivity list = downloaded();
        add(list, OTHER_EMPLOYEES);
        // The lookup is done once the dialog shows a consumer name. It stores one manual entry
        // carrying the server's address.
        waitFor(() -> latestDialog().findViewById(R.id.cns_name) != null);
        assertEquals("Fathima Beevi", ((TextView) latestDialog().findViewById(R.id.cns_name)).getText().toString());
        List<modelclass> manual = new DatabaseHelper(context).getlist_psv();
        assertEquals(1, manual.size());
        assertEquals(OTHER_EMPLOYEES, manual.get(0).getConsumer_number());
        assertEquals("Station Road, Feroke", manual.get(0).getConsumer_address());
        click(latestDialog().findViewById(R.id.search_with_id));

        // Adding the same number again is refused locally: the request count is unchanged and the
        // manual list stays at one entry.
        int requests = backEnd.requests();
        add(list, OTHER_EMPLOYEES);
        assertEquals("Consumer number already available", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backEnd.requests());
        assertEquals(1, new DatabaseHelper(context).getlist_psv().size());

        // A number already in the Tdo list is refused the same way, and the list keeps its 2 rows.
        add(consumersOf(list, 0), ANITHA);
        assertEquals("Consumer number already available", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Tdo.ap.getItemCount());
    }

    @Test
    public void aLookupTheServerCannotAnswerShowsAMessageOnEveryScreen() {
        listactivity list = downloaded();
        // Each breakDown sets the answer for the lookups that follow: status 200 with an error
        // page gives UNREADABLE, and 500 gives the server error text with the progress dialog
        // closed.
        backEnd.breakDown(200, ERROR_PAGE);
        assertEquals(UNREADABLE, toastAfter(() -> add(list, OTHER_EMPLOYEES)));
        backEnd.breakDown(500, ERROR_PAGE);
        assertEquals("Server Error.. Please try again Later", toastAfter(() -> add(list, OTHER_EMPLOYEES)));
        assertNoProgressShowing();
        backEnd.breakDown(200, ERROR_PAGE);
        // The same unreadable answer must show from the Tdo screen and from the manual screen
        // opened with menu item i3, and nothing is stored.
        assertEquals(UNREADABLE, toastAfter(() -> add(consumersOf(list, 0), OTHER_EMPLOYEES)));
        shadowOf(list).clickMenuItem(R.id.i3);
        assertEquals(UNREADABLE, toastAfter(() -> add(next(list, manual.class), OTHER_EMPLOYEES)));
        assertTrue(new DatabaseHelper(context).getlist_psv().isEmpty());
    }

    @Test
    public void aLookupAnsweredAfterTheListScreenIsGoneChangesNothing() {
        downloaded();
        ActivityController<listactivity> screen = Robolectric.buildActivity(listactivity.class).setup();
        Dialog progress;
        // The back end answers under its own lock, so holding it keeps the answer back until the screen is gone.
        synchronized (backEnd) {
            add(screen.get(), OTHER_EMPLOYEES);
            progress = latestDialog();
            // The screen is destroyed while its answer is still held back. Once the lock is
            // released the progress closes and no manual entry is written.
            screen.pause().stop().destroy();
        }
        waitFor(() -> !progress.isShowing());
        assertTrue(new DatabaseHelper(context).getlist_psv().isEmpty());
    }

    @Test
    public void anUnknownNumberShowsTheServersMessage() {
        listactivity list = downloaded();
        // The back end's message for the unknown number 9999 is shown, and nothing is stored.
        add(list, "9999");
        waitForToast("No consumer with number 9999");
        assertEquals(0, new DatabaseHelper(context).getlist_psv().size());
    }

    @Test
    public void theCallIconAsksForThePermissionThenCalls() {
        devicePermitsAndKnowsWhereItIs();
        Tdo tdo = consumersOf(downloaded(), 0);
        // With permission granted, the first row's call icon starts ACTION_CALL on the consumer's
        // tel: number.
        click(Tdo.recyclerView.getChildAt(0).findViewById(R.id.call));
        Intent call = shadowOf(tdo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09846011111", call.getDataString());
    }

    @Test
    public void theCallIconWithoutThePermissionDoesNotCall() {
        Tdo tdo = consumersOf(downloaded(), 0);
        click(Tdo.recyclerView.getChildAt(0).findViewById(R.id.call));
        Intent asked = shadowOf(tdo).getNextStartedActivity();
        // Without permission the tap starts Dexter's permission activity and nothing else.
        assertEquals("com.karumi.dexter.DexterActivity", asked.getComponent().getClassName());
        assertNull(shadowOf(tdo).getNextStartedActivity());
    }

    @Test
    public void theCompletedTabListsWhatWasDone() {
        Tdo tdo = consumersOf(downloaded(), 0);
        decline();
        // Waits for Tdo to start its next activity after the decline, then opens the list and
        // selects page 2, the Completed tab, where the declined row's flag reads "No".
        waitFor(() -> shadowOf(tdo).peekNextStartedActivity() != null);
        next(tdo, listactivity.class);
        listactivity.viewPager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        layout(cmpleted.recyclerView);
        assertEquals(1, cmpleted.ap.getItemCount());
        assertEquals("Anitha Kumari", ((TextView) cmpleted.recyclerView.getChildAt(0).findViewById(R.id.c_name)).getText().toString());
        assertEquals("No", ((TextView) cmpleted.recyclerView.getChildAt(0).findViewById(R.id.flag)).getText().toString());
    }
}
