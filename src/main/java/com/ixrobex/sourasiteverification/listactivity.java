/*
 * Shows the field worker's jobs in three tabs and keeps the local database in step with the
 * server. onCreate reads the stored transformer list. When that list is empty it calls insert,
 * which posts the stored employee code and key, rewrites the review, transformer and list tables
 * from the JSON reply and only then builds the tabs. Otherwise onCreate builds the tabs at once.
 * The menu logs out or opens the profile or manual screens, and its search box filters the outbox
 * list. The ViewPager and TabLayout are public static fields, so other classes can reach the tabs
 * once they exist.
 */
package com.ixrobex.sourasiteverification;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixrobex.sourasiteverification.Adapter.Adapter_outbox;
import com.ixrobex.sourasiteverification.Adapter.TabAdapter;
import com.ixrobex.sourasiteverification.Adapter.manual;
import com.ixrobex.sourasiteverification.Fragment.cmpleted;
import com.ixrobex.sourasiteverification.Fragment.outbox;
import com.ixrobex.sourasiteverification.Fragment.transformer;
import com.ixrobex.sourasiteverification.Model_class.Consumer;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listactivity extends AppCompatActivity {
    /**
     * The "login" preferences, the same file the login screen writes. It is assigned in insert and
     * on logout, not in onCreate.
     */
    SharedPreferences sp;
    /**
     * Opened in onCreate, then replaced by a fresh helper each time insert runs.
     */
    DatabaseHelper db;
    Toolbar mTopToolbar;

    /**
     * Assigned only when the tabs are built, in onCreate's else branch or after a reply that
     * parses. Being static, it outlives this activity instance.
     */
    public static TabLayout tabLayout;
    private Adapter_outbox ap;
    public static Boolean status = false;
    public static ViewPager viewPager;
    public static TabAdapter adapter;
    SearchView searchView;

    /**
     * Filled once in onCreate from gettrans. Only its size is used, to decide whether the first
     * start must ask the server for data.
     */
    List<modelclass> strList1 = new ArrayList<>();

    Boolean stats = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listactivity);

        db = new DatabaseHelper(this);

        // Opens the writable database before the first read below. The returned version number is
        // not used.
        db.getWritableDatabase().getVersion();

        strList1.addAll(db.gettrans());

        mTopToolbar = findViewById(R.id.my_toolbar);

        setSupportActionBar(mTopToolbar);
        // getSupportActionBar cannot be null here, because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setElevation(0);
        getSupportActionBar().
                setTitle(getString(R.string.app_name));
        mTopToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        Button refreshList = findViewById(R.id.refreshList);

        refreshList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads on demand. Each tap runs a full insert, so the stored tables are cleared
                // and written again from the server.
                insert();
            }
        });

        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



        // No transformers stored yet: fetch the lists from the server
        if (strList1.size() == 0) {


            for (int i = 0; i < strList1.size(); i++) {
                if (strList1.get(i).getTransformer_name().equals("Government")) {


                } else {

                    modelclass model = new modelclass();

                    model.setTransformer_name("Government");


                    db.setTransformer(model);

                }
            }

            // insert builds the tabs itself once the reply parses, so this branch leaves the
            // ViewPager unset. If the request fails, no tabs are shown until a later refresh
            // succeeds.
            insert();


        } else {

            // Order matters here. The ViewPager needs its adapter before setupWithViewPager, which
            // takes the tab labels from the adapter's page titles.
            viewPager = findViewById(R.id.viewPager);
            setupViewPager(viewPager);
            tabLayout = findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(viewPager);

            if (Register_outbox.outboxback) {

                viewPager.setCurrentItem(1);
                Register_outbox.outboxback = false;


            } else {
                Register_outbox.outboxback = false;
                viewPager.setCurrentItem(0);


            }

        }






    }

    /**
     * Holds fragments and their tab titles in two parallel lists. addFragment appends to both, so
     * position n maps to the nth fragment and the nth title. getCount follows the fragment list
     * only.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance that was added rather than building a new one. A position
            // outside the list throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new transformer(), "Todo");
        adapter.addFragment(new outbox(), "Outbox");
        adapter.addFragment(new cmpleted(), "Completed");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Logout. commit writes the cleared preferences synchronously, before the list and
            // transformer tables are emptied and the login screen opens. The review table is not
            // emptied on this path.
            case R.id.i1:

                sp = getSharedPreferences("login", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                db.deletelist();
                db.deletetransformer();

                startActivity(new Intent(this, login.class));
                finish();
                return true;

            case R.id.i2:
                // Profile and manual replace this screen. finish() removes it, so it does not stay
                // on the back stack beneath them.
                startActivity(new Intent(this, profile.class));
                finish();
                return true;

            case R.id.i3:
                startActivity(new Intent(this, manual.class));
                finish();
                return true;

            default:
                // call super class implementation
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {



        super.onCreateOptionsMenu(menu);
        // The menu must be inflated first, because the search item looked up below comes from
        // R.menu.menu.
        this.getMenuInflater().inflate(R.menu.menu, menu);

        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);

        searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(this.getComponentName()));

        // Lifts the SearchView's default width limit, so the expanded box can span the whole
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                if (ap != null) {
                    ap.getFilter().filter(query);
                }

                // Returning false lets the SearchView also carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Runs on every keystroke. It filters through the static ap adapter of the outbox
                // fragment, not through this activity's ap field.
                outbox.ap.getFilter().filter(newText);


                return false;
            }
        });


        return true;
    }

    /**
     * Downloads the employee's transformers and consumers and stores them in place of the local
     * review, transformer and list tables. The tabs are rebuilt only after the whole response
     * parses.
     */
    public void insert() {

        // A fresh helper replaces db on every call, including the call made from onCreate.
        db = new DatabaseHelper(this);

        // The dialog is dismissed on every path: after the tabs are built, in the JSON catch and
        // in the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching data");
        progressDialog.show();

        sp= getSharedPreferences("login",MODE_PRIVATE);

        // Both values fall back to the empty string when no login has been stored, and are then
        // sent as empty query values.
        String emp_key = sp.getString("emp_key","");

        String emp_code = sp.getString("emp_code","");

        Log.i("ListActivity",emp_code);

        // The credentials go in the query string, appended as they are without URL encoding. The
        // POST body is empty because the anonymous request subclass overrides nothing.
        String review_url = getString(R.string.base_url) + "api.php?api=consumerlist_for_review&emp_code=" + emp_code + "&emp_key=" + emp_key;


        StringRequest stringRequest = new StringRequest(Request.Method.POST, review_url,
                new Response.Listener<String>() {

                    // Volley delivers this callback on the main thread, so every table rewrite
                    // below runs there too.
                    public void onResponse(String response) {


                        try {

                            JSONObject json = new JSONObject(response);

                            JSONArray transformers = json.getJSONArray("transformers");

                            // The stored tables are cleared only for an answer that holds both
                            // lists. A failed or unparsable response leaves them as they were.
                            json.getJSONArray("consumer");
                            db.deleteAllDataFromReview();

                            db.deleteAllDataFromTransformer();

                            db.deletelist();

                            // "Government" is always stored as the first transformer, ahead of the
                            // server's names, even when the transformers array is empty.
                            modelclass model = new modelclass();

                            model.setTransformer_name("Government");


                            db.setTransformer(model);

                            for (int j = 0; j < transformers.length(); j++) {


                                modelclass model2 = new modelclass();

                                // String.valueOf accepts any element type, so a numeric entry such
                                // as 12 is stored as the name "12".
                                model2.setTransformer_name(String.valueOf(transformers.get(j)));

                                db.setTransformer(model2);
                            }

                            // Each consumer object must carry every key read below, because
                            // getString throws JSONException on a missing key. The catch shows a
                            // message, rows stored before the failing one stay and the tabs are
                            // not rebuilt.
                            JSONArray data = json.getJSONArray("consumer");

                            // The log shows the consumer count before any row is written, which
                            // helps when a later key lookup aborts the loop.
                            Log.i("ListActivity",String.valueOf(data.length()));

                            for (int i = 0; i < data.length(); i++) {

                                //Storing consumer review data
                                Consumer consumer = new Consumer();

                                JSONObject consumer_json = data.getJSONObject(i);

                                consumer.setId(consumer_json.getString("id"));
                                consumer.setSection(consumer_json.getString("section"));
                                consumer.setSection1_code(consumer_json.getString("section_code"));
                                consumer.setFeeder(consumer_json.getString("feeder"));
                                consumer.setTransformer(consumer_json.getString("transformer"));
                                consumer.setName(consumer_json.getString("name"));
                                consumer.setAddress(consumer_json.getString("address"));
                                consumer.setCapacity(consumer_json.getString("capacity"));
                                consumer.setType(consumer_json.getString("type"));
                                consumer.setMode_of_install(consumer_json.getString("mode_of_install"));
                                consumer.setDate_of_install(consumer_json.getString("date_of_install"));
                                consumer.setTimeofupdate(consumer_json.getString("timeofupdate"));
                                consumer.setTimeofentry(consumer_json.getString("timeofentry"));
                                consumer.setOtpstatus(consumer_json.getString("otpstatus"));
                                consumer.setCons_no(consumer_json.getString("cons_no"));
                                consumer.setPhoneno(consumer_json.getString("phoneno"));
                                consumer.setEmail(consumer_json.getString("email"));
                                consumer.setTariff(consumer_json.getString("tariff"));
                                consumer.setPhase(consumer_json.getString("phase"));
                                consumer.setConnectedload(consumer_json.getString("connectedload"));
                                consumer.setRegisteredby(consumer_json.getString("registeredby"));
                                consumer.setUpdatedby(consumer_json.getString("updatedby"));
                                consumer.setStatus(consumer_json.getString("status"));
                                consumer.setPurpose(consumer_json.getString("purpose"));
                                consumer.setPolecode(consumer_json.getString("polecode"));
                                consumer.setRoofarea(consumer_json.getString("roofarea"));
                                consumer.setScheme(consumer_json.getString("scheme"));
                                consumer.setWs_source(consumer_json.getString("ws_source"));
                                consumer.setSurveyed_completed(consumer_json.getString("surveyed_completed"));
                                consumer.setConsumer_id(consumer_json.getString("consumer_id"));
                                consumer.setConsumer_no(consumer_json.getString("consumer_no"));
                                consumer.setSolar_panel_type(consumer_json.getString("solar_panel_type"));
                                consumer.setArea(consumer_json.getString("area"));
                                consumer.setBuilding_age(consumer_json.getString("building_age"));
                                consumer.setType_roof(consumer_json.getString("type_roof"));
                                consumer.setFinancial_model(consumer_json.getString("financial_model"));
                                consumer.setAccess(consumer_json.getString("access"));
                                consumer.setNear_electricline(consumer_json.getString("near_electricline"));
                                consumer.setLatitude(consumer_json.getString("latitude"));
                                consumer.setImage1(consumer_json.getString("image1"));
                                consumer.setImage2(consumer_json.getString("image2"));
                                consumer.setLongitude(consumer_json.getString("longitude"));
                                consumer.setImage3(consumer_json.getString("image3"));
                                consumer.setImage4(consumer_json.getString("image4"));
                                consumer.setBuilding_feasiblity(consumer_json.getString("building_feasiblity"));
                                consumer.setNextfiveyearsplan(consumer_json.getString("nextfiveyearsplan"));
                                consumer.setRemarks(consumer_json.getString("remarks"));
                                consumer.setOther_remarks(consumer_json.getString("other_remarks"));
                                consumer.setNetwork_feasiblity(consumer_json.getString("network_feasiblity"));
                                consumer.setTransformer_capacity(consumer_json.getString("transformer_capacity"));
                                consumer.setAvg_load(consumer_json.getString("avg_load"));
                                consumer.setCurrent_solar_capacity(consumer_json.getString("current_solar_capacity"));
                                consumer.setContactname(consumer_json.getString("contactname"));
                                consumer.setContactnumber(consumer_json.getString("contactnumber"));
                                consumer.setSurvey_time(consumer_json.getString("survey_time"));
                                consumer.setEmp_code(consumer_json.getString("emp_code"));
                                consumer.setGrade(consumer_json.getString("grade"));
                                consumer.setGrade_comment(consumer_json.getString("grade_comment"));
                                consumer.setGrade_time(consumer_json.getString("grade_time"));
                                consumer.setGrade_user(consumer_json.getString("grade_user"));
                                consumer.setOptimized(consumer_json.getString("optimized"));
                                consumer.setAws(consumer_json.getString("aws"));
                                consumer.setDeleted(consumer_json.getString("deleted"));
                                consumer.setSurveyid(consumer_json.getString("surveyid"));
                                consumer.setConsumercapacity(consumer_json.getString("consumercapacity"));
                                consumer.setSurveycapacity(consumer_json.getString("surveycapacity"));


                                //list added

                                modelclass model1 = new modelclass();

                                // This returns the same object as consumer_json, so the list row
                                // and the review row are built from one record.
                                JSONObject listObj = data.getJSONObject(i);

                                model1.setConsumer_number(listObj.getString("cons_no"));
                                model1.setConsumer_name(listObj.getString("name"));
                                model1.setConsumer_address(listObj.getString("address"));
                                model1.setPhone_num(listObj.getString("phoneno"));
                                model1.setTransformer_name(listObj.getString("transformer"));
                                // Every row that comes from the server is marked "generated".
                                model1.setGenerated("generated");

                                // A list row is stored for each consumer, whether or not a review
                                // row follows.
                                db.setlist(model1);


                                // A consumer whose cons_no isConsumerInDraft finds keeps its local
                                // draft. Such a cons_no gets its list row but no new review row,
                                // while any other consumer gets both rows.
                                boolean isAvailableInDraftPage = db.isConsumerInDraft(consumer_json.getString("cons_no"));

                                if (!isAvailableInDraftPage)
                                    db.insertToReview(consumer);
                            }


                            // Builds a new adapter with new fragments even if onCreate already
                            // built tabs, so a refresh replaces the pages that are showing.
                            viewPager = findViewById(R.id.viewPager);
                            setupViewPager(viewPager);
                            tabLayout = findViewById(R.id.tabLayout);
                            tabLayout.setupWithViewPager(viewPager);

                            progressDialog.dismiss();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(listactivity.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // message is used only by the fallback toast at the end.
                        String message = error.toString();

                        progressDialog.dismiss();

                        // In Volley, ClientError is a subclass of ServerError, so it has to be
                        // tested first to be told apart, although both show the same text.
                        if (error instanceof ParseError) {

                            Toast.makeText(listactivity.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ClientError) {


                            Toast.makeText(listactivity.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ServerError) {

                            Toast.makeText(listactivity.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof NoConnectionError) {


                            Toast.makeText(listactivity.this, "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();

                        } else {

                            // Fallback for every other VolleyError. A TimeoutError lands here
                            // after the first attempt and its one retry, with the error text
                            // appended to the toast.
                            Toast.makeText(listactivity.this, "Something went wrong.. Please try again Later \n" + message, Toast.LENGTH_SHORT).show();

                        }


                    }
                }) {

        };

        // Each call creates its own request queue for this single request.
        RequestQueue queue = Volley.newRequestQueue(this);

        // 30000 ms timeout, one retry and a multiplier of 1.0. Volley adds timeout × multiplier
        // before each retry, so the retry waits 60000 ms: up to 90 s in all before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));

        queue.add(stringRequest);
    }



    @Override
    public void onBackPressed() {

        // Replaces the default Back action with an exit prompt, so Back never finishes this
        // activity.
        android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);

        View mView = getLayoutInflater().inflate(R.layout.appexit, null);

        // The dialog cannot be cancelled, so Back or a touch outside it does not dismiss it. Only
        // the two buttons close it.
        dialog.setCancelable(false);
        dialog.setView(mView);

        final Button finish = mView.findViewById(R.id.finish);
        final Button No = mView.findViewById(R.id.No);

        final android.support.v7.app.AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finish sends the user to the home screen. The activity is not finished, so it is
                // still there when the app is opened again.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                alertDialog.dismiss();
            }
        });

        No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });



    }
}
