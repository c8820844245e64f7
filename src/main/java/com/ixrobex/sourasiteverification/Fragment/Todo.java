/*
 * Fragment that shows the consumers stored for the current transformer, newest first, with the
 * same add-by-consumer-number flow as the manual activity. The list and the add button are set up
 * only when listactivity.status is true; otherwise the inflated layout is returned with no list
 * and no listener. Adding a consumer checks the number against a freshly read copy of the stored
 * rows. insert() then fetches the consumer's details from the server and saves them locally, and
 * view() shows the result with a button that rebuilds the list through recy(). Fields cnsnum,
 * address and consumer_name carry data between these steps.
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
import com.ixrobex.sourasiteverification.Adapter.Adapter_todo;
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

public class Todo extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    GridLayoutManager lvLayoutManager;
    DatabaseHelper db;
    boolean stat;
    FloatingActionButton add;
    View view;
    SharedPreferences sp;
    AlertDialog dialog;
    /**
     * The list bound to Adapter_todo; recy() replaces it with a new list each time it runs.
     */
    List<modelclass> strList1 = new ArrayList<>();
    List<modelclass> strList2 = new ArrayList<>();
    modelclass md = new modelclass();
    String   cnsnum= "";
    String address="";
    String consumer_name="";
    String status="";
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    Adapter_todo ap;


    /**
     * Both strings go into the argument bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static Todo newInstance(String param1, String param2) {
        Todo fragment = new Todo();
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

        view = inflater.inflate(R.layout.fragment_todo, container, false);
        // Created whether or not the status gate below passes; the duplicate check in the add
        // dialog reads from it.
        db=new DatabaseHelper(getContext());
        // When listactivity.status is false, the list is never filled and the add button gets no
        // click listener.
        if(listactivity.status) {
            // recy() finds the RecyclerView through the view field, so it must run after the
            // inflate above.
            recy();





            add = view.findViewById(R.id.add);


            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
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
                            // Compared in a list of its own; strList1 is the adapter's.
                            strList2.clear();
                            // Clearing first stops repeated taps from comparing against rows that
                            // were added twice.
                            strList2.addAll(db.getlist(Adapter_transformer.transformer_name));

                            for(int i=0;i<strList2.size();i++)
                            {
                                // The match is an exact string comparison: " 123", with a leading
                                // space, does not match a stored "123" and goes on to the server
                                // lookup.
                                if(cnsnum.equals(strList2.get(i).getConsumer_number()))
                                {
                                    Toast.makeText(getContext(), "Consumer number already available", Toast.LENGTH_SHORT).show();
                                    stat=true;

                                }
                            }
                            if(!stat) {
                                // insert() calls setCancelable and show on progressDialog, so it
                                // must be created before that call.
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
     * Reads the transformer's rows into a new list, reverses it, and binds it to a new
     * Adapter_todo in a grid with one column.
     */
    public void recy() {


        db = new DatabaseHelper(getContext());
        strList1.clear();

        strList1 = new ArrayList<modelclass>();

        strList1.addAll(db.getlist(Adapter_transformer. transformer_name));

        int size = strList1.size();

        for (int i = 0; i < size; i++) {


        }

        // Rows read in the order A, B, C are shown as C, B, A, so the row the database returns
        // last appears at the top.
        Collections.reverse(strList1);

        // Looked up from the stored fragment view on each call, so recy() only works after
        // onCreateView has inflated it.
        recyclerView = view.findViewById(R.id.recytodo);


        lvLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(lvLayoutManager);
        ap = new Adapter_todo(getActivity(), strList1);

        recyclerView.setAdapter(ap);
    }




    /**
     * Same request flow as the activity version, but it takes its context from the fragment; it
     * runs from a click, while the fragment is attached.
     */
    public String insert()

    {
        db=new DatabaseHelper(getContext());
        progressDialog.setCancelable(false);
        progressDialog.show();
        sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        // An empty string is sent if no employee key has been saved.
        String   Key= sp.getString("emp_key", "");
        sp.getString("emp_code", "");
            StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.base_url)+"api.php?api=consumer_details&consumer_num="+cnsnum+"&emp_key="+Key,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj = null;

                                // Dismissed before the context check, so the spinner closes even
                                // when the fragment has been detached.
                                progressDialog.dismiss();
                                // The screen was left while the lookup ran: nothing is left to show it on.
                                if (getContext() == null) return;

                                try {
                                    jObj = new JSONObject(response);
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                    Toast.makeText(getContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                String  Status = jObj.getString("status");
                                String message = jObj.getString("message");



                                // Only the exact value "success" counts as success; any other
                                // value shows the server's message as a toast.
                                if(Status.equals("success")) {


                                    JSONObject data = jObj.getJSONObject("data");
                                     address = data.getString("premises_address");
                                     consumer_name = data.getString("customer_name");

                                    // Unlike the activity's version, no phone value is set here
                                    // before the row is saved.
                                    modelclass s =new modelclass();
                                    s.setConsumer_address(address);
                                    s.setConsumer_name(consumer_name);
                                    s.setConsumer_number(cnsnum);
                                    s.setGenerated("Manual");






                                    db.setlist(s);

                                    status="sucess";
                                    // The input dialog must be dismissed before view() runs,
                                    // because view() reassigns the dialog field.
                                    dialog.dismiss();

                                    view();

                                }else {

                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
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
                            // Toasts need a context, so errors that arrive after the fragment is
                            // detached are dropped once the spinner is closed.
                            if (getContext() == null) return;
                            String errorMessage = error.toString();

                            // Volley reports HTTP 4xx responses as ClientError and 5xx responses
                            // as ServerError; both share one message.
                            if (error instanceof ParseError) {
                                Toast.makeText(getContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                            }else if (error instanceof ClientError) {
                                Toast.makeText(getContext(), "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof ServerError) {
                                Toast.makeText(getContext(), "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();
                            } else if (error instanceof NoConnectionError) {
                                Toast.makeText(getContext(), "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), "Something went wrong.. Please try again Later \n"+errorMessage, Toast.LENGTH_SHORT).show();
                            }


                            }

                    }){};

            RequestQueue queue = Volley.newRequestQueue(getContext());
        // A 30000 ms timeout with one retry at multiplier 1.0 gives the retry 60000 ms, about 90 s
        // in total before an error is reported.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(postRequest);

        return status;
    }

    /**
     * Shows the fields set by the success handler; the dialog field now refers to this dialog, so
     * its button closes it.
     */
    public void view()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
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



                // Reloads and reverses the list so the newly saved consumer appears at the top.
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
