/*
 * Drives the login activity through its three text fields and its button, then checks what the app
 * leaves behind. On success the "login" preferences hold the profile and the list activity is
 * started. A refused key shows a toast and stores no login. Local refusals never reach the back
 * end. Each test builds its own screen through screen(), so state shared between tests comes only
 * from the AppTestCase setup.
 */
package com.ixrobex.sourasiteverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    /**
     * Fills the code, key and phone fields of a freshly set-up login activity and taps login,
     * returning the activity so the caller can inspect what followed.
     */
    login screen(String code, String key, String phone) {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) screen.findViewById(R.id.emp_code)).setText(code);
        ((EditText) screen.findViewById(R.id.key)).setText(key);
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        click(screen.findViewById(R.id.login));
        return screen;
    }

    @Test
    public void successStoresTheProfileAndOpensTheList() {
        login screen = screen(EMPLOYEE, "REG-7731", "9847012345");
        // The activity only finishes after the server's answer is handled, so waiting for it keeps
        // the preference checks after the writes.
        waitFor(screen::isFinishing);
        assertClass(listactivity.class, org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        // The stored flag is compared with the exact literal the app writes.
        assertEquals("sucess", sp.getString("login", null));
        assertEquals(EMPLOYEE_KEY, sp.getString("emp_key", null));
        assertEquals("Rahul Menon", sp.getString("emp_name", null));
        assertEquals("Section Office Kallai", sp.getString("working_office_name", null));
        assertEquals("9847012345", sp.getString("phone", null));
    }

    @Test
    public void aWrongKeyShowsTheServersMessage() {
        login screen = screen(EMPLOYEE, "REG-0000", "9847012345");
        waitForToast("Invalid employee code, registration key or phone number");
        assertNull(context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("login", null));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void anEmptyFieldOrAShortPhoneIsRefusedWithoutARequest() {
        screen(EMPLOYEE, "", "9847012345");
        assertEquals("Please enter proper emp_id and key and phoneno", ShadowToast.getTextOfLatestToast());
        // Nine digits is one short of the ten-digit number accepted above, which is enough to trip
        // the phone check.
        screen(EMPLOYEE, "REG-7731", "984701234");
        assertEquals("Please enter phonenumber", ShadowToast.getTextOfLatestToast());
        // A count of zero shows that both refusals happened before any network call.
        assertEquals(0, backEnd.requests());
    }
}
