package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ListTest extends AppTestCase {

    /** Logs in and downloads the work list, as the first open of the list screen does. */
    listactivity downloaded() {
        loggedIn();
        listactivity list = Robolectric.buildActivity(listactivity.class).setup().get();
        waitFor(() -> listactivity.viewPager != null && listactivity.viewPager.getAdapter() != null
                && list.findViewById(R.id.viewPager) == listactivity.viewPager);
        return list;
    }

    @Test
    public void firstOpenDownloadsTheWorkList() {
        listactivity list = downloaded();
        DatabaseHelper db = new DatabaseHelper(context);
        assertEquals(3, db.gettrans().size());
        assertEquals("TR Kallai", db.gettrans().get(1).getTransformer_name());
        assertEquals(2, db.getlist("TR Kallai").size());
        assertEquals(1, db.getlist("TR Market").size());
        assertEquals("S501", db.getConsumer(ANITHA).getSurveyid());
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Todo", tabs.getTabAt(0).getText());
        assertEquals("Outbox", tabs.getTabAt(1).getText());
        assertEquals("Completed", tabs.getTabAt(2).getText());
    }

    @Test
    public void theTodoTabListsTransformersWithConsumersAndOpensTheirConsumers() {
        listactivity list = downloaded();
        RecyclerView transformers = list.findViewById(R.id.recytodo);
        layout(transformers);
        assertEquals(2, transformers.getAdapter().getItemCount());
        TextView name = transformers.getChildAt(0).findViewById(R.id.trans_name);
        TextView count = transformers.getChildAt(0).findViewById(R.id.size);
        assertEquals("TR Kallai", name.getText().toString());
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

    static void layout(RecyclerView view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
