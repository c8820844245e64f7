/*
 * Shows locally stored transformer records in a one-column list and lets the user add a consumer
 * by number. The add button opens a dialog whose search button checks the typed number against the
 * records from getlist_psv, and only when none matches does it call insert, which posts a lookup
 * to the server with that number and the emp_key kept in the "login" preferences. On a "success"
 * reply the name and address are saved through DatabaseHelper.setlist and shown by view, whose
 * button reloads the list through recy. The fields cnsnum, address, consumer_name, dialog and
 * progressDialog carry state between these steps.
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
import com.ixrobex.sourasiteverification.Adapter.Adapter_transformer;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class transformer extends Fragment {
    /**
     * Keys under which newInstance stores its two arguments in the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    Adapter_transformer ap;
    View view;
    RecyclerView recyclerView;
    GridLayoutManager lvLayoutManager;
    DatabaseHelper db;
    /**
     * strList1 backs the adapter built in recy, while strList2 is only a scratch copy used for the
     * duplicate check.
     */
    List<modelclass> strList1 = new ArrayList<>();
    List<modelclass> strList2 = new ArrayList<>();
    FloatingActionButton add;
    AlertDialog dialog;
    SharedPreferences sp;
    ProgressDialog progressDialog;
    modelclass md = new modelclass();
    /**
     * Set to true when the typed number already exists locally, which stops the server lookup.
     */
    boolean stat;
    /**
     * Filled by the search click and the lookup reply, then read by view to show the result.
     */
    String cnsnum = "",address="",consumer_name="",status="";

    public transformer() {
    }

public static transformer newInstance(String param1, String param2) {
        transformer fragment = new transformer();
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
    view = inflater.inflate(R.layout.fragment_transformer, container, false);
    // recy must run after view is inflated because it looks up the RecyclerView through
    // view.findViewById.
    recy();
    add = view.findViewById(R.id.add);
    add.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View dialogView = getLayoutInflater().inflate(R.layout.add_cnsmr, null);
            builder.setCancelable(true);
            builder.setView(dialogView);

            final EditText consumer_nm = dialogView.findViewById(R.id.cns_nm);
            Button bt = dialogView.findViewById(R.id.search_with_id);
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reset on every click so that a duplicate found earlier does not block a new
                    // number.
                    stat = false;
                    cnsnum = consumer_nm.getText().toString();

                    // Skip the lookup if this consumer number is already stored locally
                    strList2.clear();
                    strList2.addAll(db.getlist_psv());
                    // The loop keeps going after a match, so a number stored in two rows shows the
                    // toast twice.
                    for (int i=0;i<strList2.size();i++){
                        if (cnsnum.equals(strList2.get(i).getConsumer_number())){
                            Toast.makeText(getContext(), "Consumer number already available", Toast.LENGTH_SHORT).show();
                            stat = true;
                        }
                    }
                    if (!stat) {
                        // progressDialog is created here because insert calls setCancelable and
                        // show on it, so insert cannot be called before this line has run.
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setMessage("Fetching data");
                        insert();
                    }
                }
            });
            // Kept in the field so the success handler can close this add dialog.
            dialog = builder.create();
            dialog.show();
        }
    });
    return view;
}
    /**
     * Opens a new DatabaseHelper, refills strList1 from gettrans and attaches a new adapter each
     * time. It runs when the view is created and again from the result dialog's button.
     */
    public void recy(){
    db = new DatabaseHelper(getActivity());
    strList1.clear();
    strList1.addAll(db.gettrans());
    recyclerView = view.findViewById(R.id.recytodo);
    lvLayoutManager = new GridLayoutManager(getContext(), 1);
    recyclerView.setLayoutManager(lvLayoutManager);
    ap = new Adapter_transformer(getActivity(),strList1);
    recyclerView.setAdapter(ap);
}

    /**
     * The request runs asynchronously, so the returned value is whatever status held when the
     * request was queued. That is "" before any reply has arrived, otherwise the result of the
     * previous lookup.
     */
    public String insert() {

        db = new DatabaseHelper(getContext());
        progressDialog.setCancelable(false);
        // Not cancelable, so the user cannot leave the wait early. Both listeners dismiss it.
        progressDialog.show();

        sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        String emp_key = sp.getString("emp_key", "");

        // Only the consumer number goes through Uri.encode, so "12 34" is sent as "12%2034". The
        // parameters travel in the query string even though the method is POST.
        String url = getString(R.string.base_url)+"api.php?api=consumer_details&consumer_num="+Uri.encode(cnsnum)+"&emp_key="+emp_key;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = null;
                    // The dialog is dismissed before the context check so that it closes even when
                    // the fragment has been detached.
                    progressDialog.dismiss();
                    // The screen was left while the lookup ran: nothing is left to show it on.
                    if (getContext() == null) return;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // getString throws if "status" or "message" is missing. The outer catch only
                    // prints the trace, so the user sees nothing in that case.
                    String Status = jsonObject.getString("status");
                    String Message = jsonObject.getString("message");

                    // Any status other than exactly "success" shows the server's message instead.
                    if (Status.equals("success")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        address = jsonObject1.getString("premises_address");
                        consumer_name = jsonObject1.getString("customer_name");
                        // Only address, name and number come from the reply. Phone gets
                        // placeholder text and generated is marked "Manual".
                        modelclass m = new modelclass();
                        m.setConsumer_address(address);
                        m.setPhone_num("No phone number");
                        m.setConsumer_name(consumer_name);
                        m.setConsumer_number(cnsnum);
                        m.setGenerated("Manual");
                        db.setlist(m);
                        status="sucess";
                        // The add dialog must be closed before view runs, because view replaces
                        // the dialog field with the result dialog.
                        dialog.dismiss();
                        view();
                    } else {
                        Toast.makeText(getContext(), Message, Toast.LENGTH_SHORT).show();
                        status="failure";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (getContext() == null) return;
                        String errMsg = error.toString();
                        // In Volley, ClientError is a subclass of ServerError, so the ClientError
                        // branch is checked first. Both branches show the same text.
                        if (error instanceof ParseError)
                        {
                            Toast.makeText(getContext()
                                    , "Could't process data.. Please try again Later"
                                    , Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ClientError) {
                            Toast.makeText(getContext()
                                    , "Server Error.. Please try again Later"
                                    , Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof ServerError) {
                            Toast.makeText(getContext()
                                    , "Server Error.. Please try again Later"
                                    , Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof NoConnectionError)
                        {
                            Toast.makeText(getContext()
                                    , "No internet found.. Please check your internet connection"
                                    , Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(getContext()
                                    , "Something went wrong.. Please try again Later \n"+errMsg
                                    , Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
        };

        // A new request queue is created for every lookup.
        RequestQueue queue = Volley.newRequestQueue(getContext());
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
        return status;
    }

    /**
     * Shows the looked-up number, name and address. Its button reloads the list through recy and
     * then closes this dialog, which the button can reach because dialog is reassigned at the end
     * of this method.
     */
    public void view(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = getLayoutInflater().inflate(R.layout.add, null);
        builder.setCancelable(true);
        builder.setView(dialogView);

        TextView num = dialogView.findViewById(R.id.cns_num);
        TextView nam = dialogView.findViewById(R.id.cns_name);
        TextView add = dialogView.findViewById(R.id.cns_address);
        nam.setText(consumer_name);
        num.setText(cnsnum);
        add.setText(address);
        Button bt = dialogView.findViewById(R.id.search_with_id);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
