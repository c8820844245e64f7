/*
 * Lists the saved consumers of the transformer whose name is held in
 * Adapter_transformer.transformer_name, reading them from DatabaseHelper into a one-column grid.
 * The add button opens a dialog where a consumer number is first checked against the saved
 * consumers; only an unsaved number is sent to the server with the stored employee key. On a
 * successful reply the consumer is written to the local database, the input dialog is closed and a
 * confirmation dialog shows the fetched details, whose button reloads the list through recy(). The
 * dialog and progressDialog fields and the cnsnum, address and consumer_name fields are shared
 * along this chain, so each step relies on the previous one having set them. Back and toolbar
 * navigation both reopen listactivity and finish this screen.
 */
package com.ixrobex.sourasiteverification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import com.ixrobex.sourasiteverification.Adapter.Adapter_todo;
import com.ixrobex.sourasiteverification.Adapter.Adapter_transformer;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tdo extends AppCompatActivity {
    View view;
    DatabaseHelper db;
    Toolbar mTopToolbar;
    FloatingActionButton add;;
    ProgressDialog progressDialog;
    AlertDialog dialog;
    /**
     * Static, so they stay reachable without an instance of this activity; every call to recy()
     * replaces both.
     */
    public static RecyclerView recyclerView;
    public static Adapter_todo ap;
    SharedPreferences sp;
    /**
     * Backs the adapter; recy() swaps in a fresh list each time rather than clearing this one.
     */
    List<modelclass> strList1 =new ArrayList<>();
    /**
     * Scratch list for the duplicate check, kept apart so the adapter's list is not changed by a
     * search.
     */
    List<modelclass> strList2 =new ArrayList<>();
modelclass md=new modelclass();
    String cnsnum="";
    String address="";
    String consumer_name="";
    /**
     * Set to "sucess" or "failure" inside the response callback, which runs after insert() has
     * already returned.
     */
    String status ="";
    /**
     * Duplicate flag, reset before every search and set when any saved consumer has the typed
     * number.
     */
    boolean stat;
    GridLayoutManager lvLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tdo);
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar );
        getSupportActionBar().setElevation(0);
        add=findViewById(R.id.add);
        getSupportActionBar().setTitle(Adapter_transformer.transformer_name);

        mTopToolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), listactivity.class));
                finish();
            }
        });
        recyclerView=findViewById(R.id.recy);
        recy();
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Tdo.this);
                View view = getLayoutInflater().inflate(R.layout.add_cnsmr, null);
                builder.setCancelable(true);
                builder.setView(view);

                final EditText cns_nm=view.findViewById(R.id.cns_nm);

                Button search = view.findViewById(R.id.search_with_id);
                search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stat=false;
                        cnsnum=cns_nm.getText().toString();
                        // The match is an exact, case-sensitive string comparison against every
                        // saved consumer of the current transformer, loaded into strList2 because
                        // strList1 is the adapter's. Empty input is not rejected.
                        strList2.clear();
                        strList2.addAll(db.getlist(Adapter_transformer.transformer_name));
                        for(int i=0;i<strList2.size();i++)
                        {
                            // There is no break, so each saved row with the same number shows its
                            // own toast.
                            if(cnsnum.equals(strList2.get(i).getConsumer_number())) {
                                Toast.makeText(Tdo.this, "Consumer number already available", Toast.LENGTH_SHORT).show();
                                stat=true;
                             }
                        }

                        if(!stat) {
                            // insert() shows and dismisses this dialog, so it must exist before
                            // insert() is called.
                            progressDialog = new ProgressDialog(Tdo.this);
                            progressDialog.setMessage("Fetching data");
                            insert();
                        }
                    }
                });
                dialog = builder.create();
                dialog.show();
            }
        });
    }


    /**
     * Reloads the current transformer's consumers from the database and attaches a new adapter,
     * which is how a newly added consumer becomes visible.
     */
    public void recy() {
        strList1 =new ArrayList<>();
        db=new DatabaseHelper(Tdo.this);
        strList1.addAll(db.getlist(Adapter_transformer.transformer_name));
        int a=strList1.size();
        for(int i=0;i<a;i++) {


        }
        // A grid with a span count of 1 lays items out as a single column.
        lvLayoutManager= new GridLayoutManager(Tdo.this,1);
        recyclerView.setLayoutManager(lvLayoutManager);
        ap = new Adapter_todo(Tdo.this, strList1);
        ap.notifyDataSetChanged();
        recyclerView.setAdapter(ap);

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Tdo.this, listactivity.class));
        finish();
    }

    /**
     * Posts the number in cnsnum and returns immediately with whatever status held before this
     * call; the outcome is known only inside the callbacks.
     */
    public String insert()
    {
        // A new helper is created here too, so insert() does not depend on recy() having set db.
        db=new DatabaseHelper(Tdo.this);
        progressDialog.setCancelable(false);
        progressDialog.show();

        sp=getSharedPreferences("login", MODE_PRIVATE);


        // Empty when no employee key was saved at login; the request is still sent with an empty
        // value.
        final String employee_key =sp.getString("emp_key","");

        // Both values are URL-encoded into the query string even though the request method is
        // POST, so input such as "12 34" is sent as "12%2034".
        final String url = getString(R.string.base_url) + "api.php?api=consumer_details&consumer_num="+Uri.encode(cnsnum)+"&emp_key="+Uri.encode(employee_key);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                try {
                    // Dismissed first, so the spinner closes on every reply, including unparsable
                    // ones.
                    progressDialog.dismiss();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Tdo.this,"Could't process data.. Please try again Later",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A reply without "status" or "message" throws here and lands in the outer
                    // catch with no toast shown.
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");

                    if(status.equals("success")) {
                        // Only a "success" reply is expected to carry a "data" object with the
                        // address and customer name.
                        JSONObject data = jsonObject.getJSONObject("data");

                        address = data.getString("premises_address");
                        consumer_name=data.getString("customer_name");

                        modelclass m=new modelclass();
                        m.setConsumer_address(address);
                        m.setConsumer_name(consumer_name);
                        m.setConsumer_number(cnsnum);
                        // The reply carries no phone number, so fixed values fill the phone and
                        // generation fields of the stored row.
                        m.setPhone_num("No phone number");
                        m.setGenerated("Manual");
                        db.setlist(m);
                        Tdo.this.status="sucess";


                        // Closes the number-entry dialog before view() overwrites the dialog field
                        // with the confirmation dialog; in the reverse order the entry dialog
                        // could no longer be reached to close it.
                        dialog.dismiss();
                       view();
                    }
                    else
                    {
                        Toast.makeText(Tdo.this, msg, Toast.LENGTH_SHORT).show();
Tdo.this.status="failure";
                    }
                }

                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Every error path dismisses the spinner before choosing a message by Volley error
                // type.
                progressDialog.dismiss();
                String message=error.toString();
                if(error instanceof ParseError)
                {
                    Toast.makeText(Tdo.this,"Could't process data.. Please try again Later",Toast.LENGTH_SHORT).show();
                }

                else if(error instanceof ClientError)
                {
                    Toast.makeText(Tdo.this,"Server Error.. Please try again Later",Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof ServerError)
                {
                    Toast.makeText(Tdo.this,"Server Error.. Please try again Later",Toast.LENGTH_SHORT).show();
                }
                else if(error instanceof NoConnectionError)
                {
                    Toast.makeText(Tdo.this,"No internet found.. Please check your internet connection",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Unclassified errors, such as timeouts, also show the error's own text.
                    Toast.makeText(Tdo.this,"Something went wrong.. Please try again Later "+"\n"+message,Toast.LENGTH_SHORT).show();

                }


            }

        }){

        };

        // A new request queue is created for every insert() call.
        RequestQueue requestQueue = Volley.newRequestQueue(Tdo.this);
        // Timeout of 30 000 ms with one retry; Volley grows the timeout by the 1.0 backoff
        // multiplier, so the retry waits up to 60 000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                1.0f));
        requestQueue.add(stringRequest);
        return status;
    }

    /**
     * Confirmation dialog built from the fields filled by the last successful reply, so it must
     * only be called after onResponse has set them.
     */
    public void view() {


        AlertDialog.Builder builder = new AlertDialog.Builder(Tdo.this);
        View view = getLayoutInflater().inflate(R.layout.add, null);
        builder.setCancelable(true);
        builder.setView(view);

        TextView cns_num = view.findViewById(R.id.cns_num);
        TextView cns_name = view.findViewById(R.id.cns_name);
        TextView cns_address = view.findViewById(R.id.cns_address);






        cns_name.setText(consumer_name);
        cns_num.setText(cnsnum);
        cns_address.setText(address);




        Button search = view.findViewById(R.id.search_with_id);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloading before dismissing makes the new consumer appear in the list as the
                // dialog closes.
                recy();
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

}
