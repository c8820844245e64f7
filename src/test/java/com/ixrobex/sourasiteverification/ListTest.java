package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import org.junit.Test;

public class ListTest extends AppTestCase {

    @Test
    public void firstOpenDownloadsTheWorkList() {
        listactivity list = downloaded();
        DatabaseHelper db = new DatabaseHelper(context);
        assertEquals(3, db.gettrans().size());
        assertEquals("TR Kallai", db.gettrans().get(1).getTransformer_name());
        assertEquals(2, db.getlist("TR Kallai").size());
        assertEquals(1, db.getlist("TR Market").size());
        assertEquals("S501", db.getConsumer(ANITHA).getSurveyid());
        assertEquals("Water tank on the east side", db.getConsumer(ANITHA).getOther_remarks());
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Todo", tabs.getTabAt(0).getText());
        assertEquals("Outbox", tabs.getTabAt(1).getText());
        assertEquals("Completed", tabs.getTabAt(2).getText());
    }

    @Test
    public void aRefreshTheServerCannotAnswerKeepsTheStoredLists() {
        listactivity list = downloaded();
        // From here the server answers with status 200 but sends an HTML error page instead of
        // JSON, so the request itself succeeds and only reading the body fails.
        backEnd.breakDown(200, ERROR_PAGE);
        // toastAfter counts the toasts shown before the click, so a toast left over from the
        // download cannot satisfy the check.
        assertEquals(UNREADABLE, toastAfter(() -> click(list.findViewById(R.id.refreshList))));
        assertNoProgressShowing();
        DatabaseHelper db = new DatabaseHelper(context);
        assertEquals(3, db.gettrans().size());
        assertEquals(2, db.getlist("TR Kallai").size());
        assertEquals("S501", db.getConsumer(ANITHA).getSurveyid());
    }

    @Test
    public void theTodoTabListsTransformersWithConsumersAndOpensTheirConsumers() {
        listactivity list = downloaded();
        RecyclerView transformers = list.findViewById(R.id.recytodo);
        layout(transformers);
        // Three transformers are stored, but only two are listed here.
        assertEquals(2, transformers.getAdapter().getItemCount());
        TextView name = transformers.getChildAt(0).findViewById(R.id.trans_name);
        TextView count = transformers.getChildAt(0).findViewById(R.id.size);
        assertEquals("TR Kallai", name.getText().toString());
        // The count shown on the card, 2, matches the size of getlist("TR Kallai") in the first
        // test.
        assertEquals("2", count.getText().toString());
        click(transformers.getChildAt(0).findViewById(R.id.card));
        Tdo tdo = next(list, Tdo.class);
        RecyclerView consumers = tdo.findViewById(R.id.recy);
        layout(consumers);
        assertEquals(2, consumers.getAdapter().getItemCount());
        TextView consumer = consumers.getChildAt(0).findViewById(R.id.c_name);
        assertEquals("Anitha Kumari", consumer.getText().toString());
        assertEquals("9846011111", ((TextView) consumers.getChildAt(0).findViewById(R.id.c_phone)).getText().toString());
    }
}
