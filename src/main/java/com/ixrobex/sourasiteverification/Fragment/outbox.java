/*
 * Shows records waiting in the outbox table and uploads them one by one when the submit button is
 * pressed. submit() decodes the four image files of the record at position into the static bitmap
 * fields, then POSTs them as Base64 JPEG text with that record's values and the saved login and
 * feasibility settings. After a "success" answer, submit(int) copies the record into the completed
 * table, listdelete removes it from the outbox table and from strList1, and submit() runs again
 * while records remain. Because position stays 0 and each sent record is removed, every round
 * sends the list's new first entry. A failed or non-success answer ends the chain, leaving that
 * record and the rest in the outbox; after the last one, listactivity is started.
 */
package com.ixrobex.sourasiteverification.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;
import com.ixrobex.sourasiteverification.listactivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class outbox extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    GridLayoutManager lvLayoutManager;
    /**
     * Static and replaced by a new adapter on every recy() call.
     */
    public static Adapter_outbox ap;
    DatabaseHelper db;
    List<modelclass> strList1 = new ArrayList<>();
    Button submit;
    /**
     * Hold the current record's images between submit() and getParams(), which reads them when
     * Volley builds the request body; each submit() overwrites all four.
     */
    public static Bitmap selectedImages,selectedImage2,selectedImage3,selectedImage4;
    SharedPreferences sp;
    /**
     * Index of the record being sent; nothing here changes it from 0, so the chain relies on
     * listdelete shifting the next record into index 0.
     */
    int position=0;
    int size;

    View view;
    /**
     * One model reused for every copy into the completed table; submit(int) overwrites its fields
     * each time.
     */
    modelclass md = new modelclass();
    public outbox() {
        // Required empty public constructor
    }

    public static outbox newInstance(String param1, String param2) {
        outbox fragment = new outbox();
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
        view=inflater.inflate(R.layout.fragment_outbox, container, false);
        recy();
        submit=view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the outbox rows from the database so the upload uses the current table,
                // not only what the list showed.
                strList1.clear();
                DatabaseHelper helper=new DatabaseHelper(getContext());
                strList1.addAll(helper.getoutbox());
                if(strList1.size()>0){
                    submit();

                    // Refreshes the cmpleted fragment's static adapter as soon as the first
                    // request is queued, before any answer arrives.
                    cmpleted.ap.notifyDataSetChanged();
                }
                else {
                    submit.setVisibility(View.GONE);
                    Toast.makeText(getContext(),"No data",Toast.LENGTH_SHORT).show();
                }

            }});


        return view;
    }
    public void recy() {

        strList1.clear();
        DatabaseHelper helper=new DatabaseHelper(getContext());
        strList1.addAll(helper.getoutbox());
        recyclerView = view.findViewById(R.id.recytodo);
        lvLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(lvLayoutManager);
        ap = new Adapter_outbox(getActivity(), strList1);
        recyclerView.setAdapter(ap);


    }
    public void submit() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Submitting data");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // One endpoint serves several actions; the "api" body parameter picks "submission".
        final String test=getString(R.string.base_url)+"api.php";
        if(strList1.size()!=0) {

             // BitmapFactory.decodeFile reads each stored path; the four images of one record go
             // into one request.
             selectedImages = BitmapFactory.decodeFile(strList1.get(position).getImage_path());
             selectedImage2 = BitmapFactory.decodeFile(strList1.get(position).getImage_path2());
             selectedImage3 = BitmapFactory.decodeFile(strList1.get(position).getImage_path3());
             selectedImage4 = BitmapFactory.decodeFile(strList1.get(position).getImage_path4());
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST,test, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d("ContentValues",response.toString());
                progressDialog.dismiss();
                // Only a "success" answer moves the record on; any other keeps it, and the rest,
                // in the outbox.
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getString("status").equals("success")) {
                        Toast.makeText(getContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    Toast.makeText(getContext(), "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                    return;
                }

                size=strList1.size();

                // move the sent record to completed, then send the next one
                submit(position);
                listdelete(position);
                cmpleted.ap.notifyDataSetChanged();
                cmpleted.recyclerView.getAdapter().notifyDataSetChanged();
                // With three records queued, after the first success two remain and 0 < 2 starts
                // the next upload; after the third, 0 < 0 fails, the chain stops and the empty
                // list triggers the intent below.
                if(position<strList1.size()) {
                    submit();
                }
                Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
                cmpleted.ap.notifyDataSetChanged();
                if(strList1.size()==0) {
                    submit.setVisibility(View.GONE);
                    Intent intent = new Intent(getContext(), listactivity.class);
                    startActivity(intent);

                }

                // Rebuilds the adapter from the database so the screen matches the table after the
                // deletion.
                recy();



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                String errorMessage = error.toString();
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // feasiblity comes from the "registerdetails" preferences and the employee key and
                // code from "login", each defaulting to an empty string.
                SharedPreferences regsp = getContext().getSharedPreferences("registerdetails", Context.MODE_PRIVATE);
                String feasiblity = regsp.getString("feasiblity", "");

                SharedPreferences sp = getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
                String emp_key = sp.getString("emp_key", "");
                String emp_code = sp.getString("emp_code", "");


                String ba1 = base64(selectedImages);
                String ba2 = base64(selectedImage2);
                String ba3 = base64(selectedImage3);
                String ba4 = base64(selectedImage4);
                params.put("api","submission");
                // Contact name and number are always sent empty.
                params.put("contactname","");
                params.put("contactnumber","");
                params.put("feasiblity", feasiblity);
                params.put("emp_key", emp_key);
                params.put("emp_code", emp_code);
                params.put("consumer_number", strList1.get(position).getConsumer_number());
                params.put("solar_panel_type", strList1.get(position).getSolar_panel_type());
                params.put("area", strList1.get(position).getArea());
                params.put("capacity", strList1.get(position).getCapacity());
                params.put("building_age", strList1.get(position).getAge_of_building());
                params.put("type_roof", strList1.get(position).getType_f_roof());
                params.put("financial_model", strList1.get(position).getFinancial_model());
                params.put("access", strList1.get(position).getAccess());
                params.put("near_electricline"  ,strList1.get(position).getNearby_electric_line());
                // Coordinates come from the record itself rather than from a fresh location
                // reading.
                params.put("latitude", strList1.get(position).getLat());
                params.put("longitude", strList1.get(position).getLongitude());
                params.put("image1", ba1);
                params.put("image2", ba2);
                params.put("image3", ba3);
                params.put("image4", ba4);
                params.toString();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    /**
     * Deletes the row by handing the model to the database, then drops it from the in-memory list;
     * the model has to be read from the list before it is removed.
     */
    public void listdelete(int n) {
        DatabaseHelper myDb=new DatabaseHelper(getContext());
        myDb.deleteoubox(strList1.get(n));
        strList1.remove(n);
    }
    /**
     * Builds the completed-table copy of record n with blank contact fields and the record's
     * survey values, image paths, name, address and phone, then stores it with setCompleted.
     */
    public void submit(int n){
        db=new DatabaseHelper(getContext());
        md.setContact_name("");
        md.setContact_num("");
        md.setConsumer_number(strList1.get(n).getConsumer_number());
        md.setSolar_panel_type(strList1.get(n).getSolar_panel_type());
        md.setArea(strList1.get(n).getArea());
        md.setCapacity(strList1.get(n).getCapacity());
        md.setAge_of_building(strList1.get(n).getAge_of_building());
        md.setType_f_roof(strList1.get(n).getType_f_roof());
        md.setFinancial_model(strList1.get(n).getFinancial_model());
        md.setAccess(String.valueOf(strList1.get(n).getAccess()));
        md.setNearby_electric_line(strList1.get(n).getNearby_electric_line());
        md.setImage_path(strList1.get(n).getImage_path());
        md.setImage_path2(strList1.get(n).getImage_path2());
        md.setImage_path3(strList1.get(n).getImage_path3());
        md.setImage_path4(strList1.get(n).getImage_path4());
        md.setConsumer_name(strList1.get(n).getConsumer_name());
        md.setConsumer_address(strList1.get(n).getConsumer_address());
        md.setPhone_num(strList1.get(n).getPhone_num());


        db.setCompleted(md);

        ap.notifyDataSetChanged();
    }
    /**
     * Compresses to JPEG at quality 100 and encodes with Base64.DEFAULT, which breaks the output
     * into lines of 76 characters.
     */
    public String base64(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] ba = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(ba, Base64.DEFAULT);
    }

    public void onButtonPressed(Uri uri) {
    }


}
