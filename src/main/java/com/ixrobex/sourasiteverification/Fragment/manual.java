/*
 * Lists manually added consumer records and lets the user add one by looking up a consumer number.
 * When listactivity.status is true as the view is created, recy() fills the list from the database
 * and the add button opens a search dialog. A search first checks the number against the rows
 * stored for Adapter_transformer.transformer_name, and only when nothing matches does insert()
 * send it with the saved emp_key to the consumer_details API. On a "success" answer the returned
 * name and address are saved as a record tagged "Manual", and view() shows them in a second dialog
 * whose button reloads the list. The fields cnsnum, address and consumer_name carry values from
 * the search through the network callback to view(), and dialog always holds the dialog shown
 * last.
 */
package com.ixrobex.sourasiteverification.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixrobex.sourasiteverification.Adapter.Adapter_manual;
import com.ixrobex.sourasiteverification.Adapter.Adapter_transformer;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;
import com.ixrobex.sourasiteverification.listactivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class manual extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    GridLayoutManager lvLayoutManager;
    Adapter_manual ap;
    DatabaseHelper db;
    /**
     * Backs the adapter built in recy(); it holds the getlist_psv rows in reverse of the order the
     * database returns them.
     */
    List<modelclass> strList1 = new ArrayList<>();
    /**
     * Used only by the duplicate check in the search click, so refilling it never disturbs the
     * list on screen.
     */
    List<modelclass> strList2 = new ArrayList<>();
    /**
     * Set true when the entered number matches a stored row; the search handler resets it to false
     * on each click.
     */
    boolean stat;
    SharedPreferences sp;
    AlertDialog dialog;
    FloatingActionButton add;
    View view;
    modelclass md = new modelclass();
    public manual() {

    }
    ProgressDialog progressDialog;
    /**
     * Written from the edit text on each search, then read by the request URL, the success handler
     * and view(), so all three see the same number.
     */
    String cnsnum="";
    String address="";
    String consumer_name="";
    /**
     * Set to "sucess" or "failure" by the response handler once the lookup's answer arrives.
     */
    String status="";


    /**
     * Stores the two strings in the arguments bundle under param1 and param2.
     */
    public static manual newInstance(String param1, String param2) {
        manual fragment = new manual();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_manual, container, false);
        db=new DatabaseHelper(getContext());
        // When listactivity.status is false, the inflated layout is returned with no list filled
        // and no listener on the add button.
        if (listactivity.status) {

            recy();
            add = view.findViewById(R.id.add);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // This local view shadows the fragment's view field, so the lookups below
                    // search the dialog's layout.
                    View view = getLayoutInflater().inflate(R.layout.add_cnsmr, null);
                    builder.setCancelable(true);
                    builder.setView(view);
                    final EditText et = view.findViewById(R.id.cns_nm);
                    Button search = view.findViewById(R.id.search_with_id);
                    search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reset first so a duplicate found by an earlier search does not block
                            // this one.
                            stat = false;

                            cnsnum = et.getText().toString();
                            // Rows for the current transformer name are loaded into strList2, not
                            // the adapter's strList1, and the entered number is compared against
                            // every entry in it.
                            strList2.clear();
                            strList2.addAll(db.getlist(Adapter_transformer.transformer_name));
                            // The loop does not stop at a match, so a number stored in two rows
                            // shows the toast twice; either way stat ends true.
                            for( int i=0;i<strList2.size();i++){
                                if(cnsnum.equals(strList2.get(i).getConsumer_number())) {
                                    Toast.makeText(getContext(),"Consumer number already available",Toast.LENGTH_SHORT).show();
                                    stat=true;


                                }
                            }
                            // The progress dialog is created here because insert() calls
                            // setCancelable and show on it, so it must exist before insert() runs.
                            if(stat==false) {

                                progressDialog = new ProgressDialog(getContext());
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
        return view;

    }
    /**
     * Needs the fragment's view field set by onCreateView; each call builds a new adapter and
     * layout manager over the refreshed strList1.
     */
    public void recy() {
        db = new DatabaseHelper(getContext());
        strList1.clear();
        strList1.addAll(db.getlist_psv());
        Collections.reverse(strList1);
        recyclerView = view.findViewById(R.id.recytodo);
        lvLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(lvLayoutManager);
        ap = new Adapter_manual(getActivity(), strList1);
        recyclerView.setAdapter(ap);
    }
    /**
     * Shows the progress dialog, then queues an asynchronous POST; the lookup result arrives later
     * in the listeners, not through the return value.
     */
    public String insert() {
        db = new DatabaseHelper(getContext());
        progressDialog.setCancelable(false);
        progressDialog.show();
        sp=getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        // An empty string is sent when no emp_key was saved under "login".
        String emp_key=sp.getString("emp_key","");


        // The consumer number is URL-encoded and emp_key is appended unencoded; both travel as
        // query parameters of a POST with no body fields.
        StringRequest stringRequest =new StringRequest(Request.Method.POST, getString(R.string.base_url)+"api.php?api=consumer_details&consumer_num="+Uri.encode(cnsnum)+"&emp_key="+emp_key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {



                try {

                    JSONObject object = null;
                    // Dismissed before the context check so the spinner never outlives the
                    // request.
                    progressDialog.dismiss();
                    // The screen was left while the lookup ran: nothing is left to show it on.
                    if (getContext() == null) return;

                    try {
                        object = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A missing "status" or "message" key throws JSONException, which the outer
                    // catch only logs, leaving no toast shown.
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // Only the exact string "success" counts; any other value shows the server's
                    // message.
                    if (status.equals("success")) {
                        JSONObject obj=object.getJSONObject("data");
                        address=obj.getString("premises_address");
                        consumer_name=obj.getString("customer_name");
                        modelclass model=new modelclass();
                        model.setConsumer_address(address);
                        model.setConsumer_name(consumer_name);
                        model.setConsumer_number(cnsnum);
                        model.setGenerated("Manual");
                        // Saved before the details dialog opens, so the recy() run from that
                        // dialog's button already sees the new row.
                        db.setlist(model);
                        manual.this.status="sucess";
                        // Closes the search dialog; view() then replaces the dialog field with the
                        // details dialog.
                        dialog.dismiss();
                        view();

                    } else {

                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        manual.this.status="failure";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (getContext() == null) return;
                String errorMessage = error.toString();
                // ClientError and ServerError, Volley's 4xx and 5xx responses, show the same text;
                // anything not matched falls through to the message carrying error.toString().
                if (error instanceof ParseError) {
                    Toast.makeText(getContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof ClientError) {
                    Toast.makeText(getContext(), "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof ServerError) {

                    Toast.makeText(getContext(), "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                }
                else if (error instanceof NoConnectionError) {

                    Toast.makeText(getContext(), "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                else {

                    Toast.makeText(getContext(), "Something went wrong.. Please try again Later " + "\n" + errorMessage, Toast.LENGTH_SHORT).show();


                }

            }
        }) {

        };

        // A new request queue is created for every lookup.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // Uses a 30-second initial timeout with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
        return status;
    }
    /**
     * Fills the details dialog from the fields the success handler just set; its button reloads
     * the list and closes this dialog, which by then is the one held in the dialog field.
     */
    public void view(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.add, null);
        builder.setCancelable(true);
        builder.setView(view);
        TextView number=view.findViewById(R.id.cns_num);
        TextView name=view.findViewById(R.id.cns_name);
        TextView address1=view.findViewById(R.id.cns_address);
        Button search = view.findViewById(R.id.search_with_id);
        name.setText(consumer_name);
        number.setText(cnsnum);
        address1.setText(address);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recy();
                dialog.dismiss();

            }
        });
        dialog = builder.create();
        dialog.show();

    }



    public void onButtonPressed(Uri uri) {
    }


}
