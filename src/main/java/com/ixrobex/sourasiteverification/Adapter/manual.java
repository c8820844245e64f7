/*
 * Activity that lists consumers stored in the local database and lets the user add one by consumer
 * number. The floating add button opens an input dialog. Its button checks the typed number
 * against the rows stored for the current transformer. If the number is not found, insert() asks
 * the server for the consumer's details using the employee key saved in the "login" preferences.
 * On success the consumer is saved locally, and view() shows the fetched name, number and address
 * in a second dialog whose button reloads the list through recy(). The fields cnsnum, address and
 * consumer_name carry the lookup's input and result between these steps.
 */
package com.ixrobex.sourasiteverification.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;
import com.ixrobex.sourasiteverification.listactivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class manual extends AppCompatActivity {
    /**
     * Static, so the list and its adapter can be reached through the class; each recy() call
     * replaces the adapter in ap with a new one.
     */
    public static RecyclerView recyclerView;
    public static Adapter_manual ap;
    Toolbar mTopToolbar;
    GridLayoutManager lvLayoutManager;
    DatabaseHelper db;
    /**
     * Reset to false on each tap of the lookup button and set to true when the typed number is
     * already stored; while true, no server lookup is made.
     */
    boolean stat;
    FloatingActionButton add;
    View view;
    SharedPreferences sp;
    AlertDialog dialog;
    /**
     * Backing list handed to Adapter_manual by recy(); the duplicate check in the add dialog also
     * appends the transformer's rows to it.
     */
    List<modelclass> strList1 = new ArrayList<>();
    modelclass md = new modelclass();
    /**
     * Consumer number typed in the add dialog; insert() puts it in the request URL, and the
     * success handler and view() read it afterwards.
     */
    String   cnsnum= "";
    String address="";
    String consumer_name="";
    String status="";
    ProgressDialog progressDialog;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_manual);

        mTopToolbar =  findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setElevation(0F);



        add= findViewById(R.id.add);

        // The title and the duplicate-check query both use the static transformer_name of
        // Adapter_transformer.
        getSupportActionBar().setTitle(Adapter_transformer.transformer_name);
        mTopToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Navigation taps behave like the back button: they open listactivity and close this
        // activity.
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), listactivity.class));
                finish();

            }
        });






        recyclerView = findViewById(R.id.recy);

         // recy() dereferences recyclerView, so it must run after the lookup above or it throws a
         // NullPointerException.
         recy();




        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(manual.this);
                View v = getLayoutInflater().inflate(R.layout.add_cnsmr, null);
                builder.setCancelable(true);
                builder.setView(v);
                final EditText consumer_nm = v.findViewById(R.id.cns_nm);

                final Button next = v.findViewById(R.id.search_with_id);

                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         stat=false;

                        cnsnum = consumer_nm.getText().toString();
                        // The loop does not stop at the first match, so every stored row with the
                        // same number shows its own toast.
                        strList1.addAll(db.getlist(Adapter_transformer.transformer_name));

                        for(int i=0;i<strList1.size();i++)
                        {
                            if(cnsnum.equals(strList1.get(i).getConsumer_number()))
                            {
                                Toast.makeText(manual.this, "Consumer number already available", Toast.LENGTH_SHORT).show();
                                stat=true;

                            }
                        }
                        if(!stat) {
                            // insert() calls setCancelable and show on progressDialog, so it must
                            // be created before that call.
                            progressDialog = new ProgressDialog(manual.this);
                            progressDialog.setMessage("Fetching data");
                            insert();
                        }
                    }
                });

                // Kept in a field so the success handler can close this input dialog; view() later
                // overwrites it with the result dialog.
                dialog = builder.create();
                dialog.show();
            }
        });


    }




    /**
     * Creates the DatabaseHelper that the add flow also uses, reloads strList1 from getlist_psv(),
     * and attaches a new adapter in a grid with one column, which lays items out as a vertical
     * list.
     */
    public void recy() {


        db = new DatabaseHelper(this);
        strList1.clear();

        strList1.addAll(db.getlist_psv());
        lvLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(lvLayoutManager);
        ap = new Adapter_manual(this, strList1);
        ap.notifyDataSetChanged();
        recyclerView.setAdapter(ap);

    }

    /**
     * Back goes to listactivity and finishes this activity instead of returning to whatever screen
     * was below it.
     */
    @Override
    public void onBackPressed() {


        startActivity(new Intent(this, listactivity.class));
        finish();

    }



    /**
     * Shows a progress dialog that cannot be cancelled, then sends a POST whose parameters are
     * carried in the query string: the consumer number and the saved employee key, or an empty
     * string if no key is saved. The request is queued on a new Volley queue; its callbacks run
     * after this method has returned.
     */
    public String insert()

    {
        db=new DatabaseHelper(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String   Key= sp.getString("emp_key", "");
        sp.getString("emp_code", "");

            StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.base_url)+"api.php?api=consumer_details&consumer_num="+cnsnum+"&emp_key="+Key,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj = null;

                                // Dismissed before parsing, so every path that follows, including
                                // a body that is not JSON, clears the spinner.
                                progressDialog.dismiss();

                                try {
                                    jObj = new JSONObject(response);
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                    Toast.makeText(manual.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // If "status" or "message" is missing, getString throws; the outer
                                // catch only prints the stack trace, so no toast appears.
                                String  Status = jObj.getString("status");
                                String message = jObj.getString("message");



                                // Only the exact value "success" counts as success; any other
                                // value shows the server's message as a toast.
                                if(Status.equals("success")) {


                                    JSONObject data = jObj.getJSONObject("data");
                                     address = data.getString("premises_address");
                                     consumer_name = data.getString("customer_name");

                                    modelclass s =new modelclass();
                                    s.setConsumer_address(address);
                                    s.setConsumer_name(consumer_name);
                                    s.setPhone_num("no_phonenumber");
                                    s.setConsumer_number(cnsnum);
                                    // Marks the row as added from this screen rather than coming
                                    // from another source.
                                    s.setGenerated("Manual");






                                    db.setlist(s);

                                    status="sucess";
                                    // The input dialog must be dismissed before view() runs,
                                    // because view() reassigns the dialog field to the new dialog.
                                    dialog.dismiss();

                                    view();

                                }else {

                                    Toast.makeText(manual.this, message, Toast.LENGTH_SHORT).show();
                                    status="failure";

                                }
                            }
                            catch (JSONException e) {

                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            progressDialog.dismiss();
                            String errorMessage = error.toString();

                            // Volley reports HTTP 4xx responses as ClientError and 5xx responses
                            // as ServerError; both show the same toast. Any other error type shows
                            // its own text after the generic message.
                            if (error instanceof ParseError) {
                                Toast.makeText(manual.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                            }else if (error instanceof ClientError) {
                                Toast.makeText(manual.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ServerError) {
                                Toast.makeText(manual.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof NoConnectionError) {
                                Toast.makeText(manual.this, "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(manual.this, "Something went wrong.. Please try again Later \n"+errorMessage, Toast.LENGTH_SHORT).show();
                            }


                            }

                    }){


            };

            RequestQueue queue = Volley.newRequestQueue(this);
        // A 30000 ms timeout with one retry and a backoff multiplier of 1.0 makes the retry wait
        // 30000 + 30000 × 1.0 = 60000 ms, so a request can take about 90 s before the error
        // listener fires.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(postRequest);

        return status;
    }

    /**
     * Shows the values that the success handler stored in the fields; from here on, the dialog
     * field refers to this dialog.
     */
    public void view()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(manual.this);
        View v = getLayoutInflater().inflate(R.layout.add, null);
        builder.setCancelable(true);
        builder.setView(v);
        TextView con_num = v.findViewById(R.id.cns_num);
        TextView cns_name = v.findViewById(R.id.cns_name);
        TextView cns_address = v.findViewById(R.id.cns_address);

        cns_name.setText(consumer_name);
        con_num.setText(cnsnum);
        cns_address.setText(address);


        final Button next = v.findViewById(R.id.search_with_id);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Reloads the list from the database before closing, so the screen is rebuilt
                // after the save.
                recy();

                dialog.dismiss();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

}
