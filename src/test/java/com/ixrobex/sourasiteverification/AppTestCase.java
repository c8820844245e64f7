package com.ixrobex.sourasiteverification;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import com.ixrobex.sourasiteverification.Adapter.manual;
import com.squareup.picasso.PicassoProvider;

import backend.BackEnd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
    /** What a failing server sends in place of JSON. */
    static final String ERROR_PAGE = "<html><body><b>Fatal error</b>: database unavailable</body></html>";
    static final String UNREADABLE = "Could't process data.. Please try again Later";

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackEnd() throws Exception {
        if (backEnd == null) {
            backEnd = new BackEnd(18089, Paths.get("stubs/data"));
        } else {
            backEnd.reset();
        }
        // FileProvider keeps the storage roots of its first use; each test has storage of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixrobex.sourasiteverification.com.squareup.picasso");
    }

    /** The preferences a successful login leaves. */
    void loggedIn() {
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("emp_code", EMPLOYEE).putString("emp_key", EMPLOYEE_KEY)
                .putString("emp_name", "Rahul Menon").putString("login", "sucess").commit();
    }

    /** Logs in and downloads the work list, as the first open of the list screen does. */
    listactivity downloaded() {
        loggedIn();
        listactivity list = Robolectric.buildActivity(listactivity.class).setup().get();
        waitFor(() -> listactivity.viewPager != null && listactivity.viewPager.getAdapter() != null
                && list.findViewById(R.id.viewPager) == listactivity.viewPager);
        return list;
    }

    /** Opens the consumers of a downloaded transformer from the Todo tab. */
    Tdo consumersOf(listactivity list, int transformer) {
        RecyclerView transformers = list.findViewById(R.id.recytodo);
        layout(transformers);
        click(transformers.getChildAt(transformer).findViewById(R.id.card));
        Tdo tdo = next(list, Tdo.class);
        layout(tdo.findViewById(R.id.recy));
        return tdo;
    }

    static void layout(RecyclerView view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The + button of the Todo tab or of Tdo: a consumer number, then Search. */
    static void add(Activity screen, String number) {
        click(screen.findViewById(R.id.add));
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.cns_nm)).setText(number);
        click(dialog.findViewById(R.id.search_with_id));
    }

    /** The list screen's menu opens the manual consumers; a card's tap opens its survey form. */
    static Registration_form_manual manualForm(listactivity list, int card) {
        shadowOf(list).clickMenuItem(R.id.i3);
        Activity screen = next(list, manual.class);
        RecyclerView consumers = screen.findViewById(R.id.recy);
        layout(consumers);
        click(consumers.getChildAt(card).findViewById(R.id.card));
        return next(screen, Registration_form_manual.class);
    }

    /** The first consumer on the open Tdo screen: "not interested", confirmed. */
    static void decline() {
        click(Tdo.recyclerView.getChildAt(0).findViewById(R.id.card));
        click(latestDialog().findViewById(R.id.notInterestedButton));
        click(latestDialog().findViewById(R.id.yes));
    }

    /** Tdo, the first consumer's card, the given model, Yes: the survey form opens. */
    Registration_form surveyForm(int modelButton) {
        devicePermitsAndKnowsWhereItIs();
        Tdo tdo = consumersOf(downloaded(), 0);
        click(Tdo.recyclerView.getChildAt(0).findViewById(R.id.card));
        click(latestDialog().findViewById(modelButton));
        click(latestDialog().findViewById(R.id.yes));
        return next(tdo, Registration_form.class);
    }

    static void fill(Registration_form_manual form) throws Exception {
        fill(form, 1);
    }

    /** Fills every field; feasibility 1 is "yes", 2 "no". */
    static void fill(Registration_form_manual form, int feasibility) throws Exception {
        ((Spinner) form.findViewById(R.id.solar_panel_type)).setSelection(1);
        ((EditText) form.findViewById(R.id.area)).setText("600");
        ((EditText) form.findViewById(R.id.capacity)).setText("3");
        ((EditText) form.findViewById(R.id.age_of_building)).setText("12");
        ((Spinner) form.findViewById(R.id.type_of_roof)).setSelection(1);
        ((Spinner) form.findViewById(R.id.Acess)).setSelection(2);
        ((Spinner) form.findViewById(R.id.Near_by_electric_line)).setSelection(1);
        ((Spinner) form.findViewById(R.id.feasible)).setSelection(feasibility);
        ((EditText) form.findViewById(R.id.otherRemarks)).setText("Shaded in the morning");
        for (int camera : new int[]{R.id.cameraimage, R.id.cameraimage2, R.id.cameraimage3, R.id.cameraimage4}) {
            click(form.findViewById(camera));
            answerCamera(form);
        }
    }

    Register_form reviewed(int modelButton) throws Exception {
        Registration_form form = surveyForm(modelButton);
        fill(form);
        click(form.findViewById(R.id.submit));
        return next(form, Register_form.class);
    }

    /** The first consumer of the first transformer, surveyed with Model 1 and saved to the outbox. */
    void savedToOutbox() throws Exception {
        click(reviewed(R.id.model1Button).findViewById(R.id.save));
    }

    /** Grants what the survey screens ask for and gives the phone a location fix. */
    void devicePermitsAndKnowsWhereItIs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(11.2297);
        fix.setLongitude(75.7804);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The camera app: writes a photo at the capture intent's EXTRA_OUTPUT and answers RESULT_OK. */
    static void answerCamera(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        answerCamera(activity, request);
    }

    static void answerCamera(Activity activity, ShadowActivity.IntentForResult request) throws IOException {
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path = output.getPath();
        File root = path.startsWith("/external_files/") ? activity.getExternalFilesDir(null) : Environment.getExternalStorageDirectory();
        File photo = new File(root, path.substring(path.indexOf('/', 1) + 1));
        writePhoto(photo);
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File writePhoto(File photo) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(141, 110, 99));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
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

    /** Runs the action and returns the text of the next toast. */
    static String toastAfter(Runnable action) {
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    static void assertNoProgressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) throw new AssertionError("a progress dialog is still showing");
        }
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
