/*
 * Signs a field worker in with an employee code, a registration key and a ten-digit phone number.
 * A tap on the card runs validate, which calls insert only when all three fields are filled and
 * the phone has exactly ten characters. insert posts the fields as form parameters. On a "success"
 * status it copies the returned employee and office details into the "login" preferences and opens
 * listactivity, which later reads emp_code and emp_key from them.
 */
package com.ixrobex.sourasiteverification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {

    CardView login;
    /**
     * The "login" preferences file, which listactivity reads for its request and clears on logout.
     */
    SharedPreferences sp;
    EditText emp_code, reg_key, phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        login = findViewById(R.id.login);

        sp = getSharedPreferences("login", MODE_PRIVATE);
        emp_code = findViewById(R.id.emp_code);
        reg_key = findViewById(R.id.key);
        phone = findViewById(R.id.phone);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
    }


    public void insert() {
        // The dialog cannot be cancelled, so the screen stays blocked until the reply or an error
        // arrives.
        final ProgressDialog progressDialog = new ProgressDialog(login.this);
        progressDialog.setMessage("Checking credentials");
        progressDialog.setCancelable(false);
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, this.getString(R.string.base_url) + "api.php?api=login",
                new Response.Listener<String>() {

                    public void onResponse(String response) {

                        // Dismissed before parsing, so every path below, including a JSON failure,
                        // leaves the screen usable.
                        progressDialog.dismiss();


                        try {



                            JSONObject json = new JSONObject(response);


                            // Only a status of exactly "success" logs in. Any other status shows
                            // the server's "message" field, and a missing field ends in
                            // JSONException, which shows that the reply could not be read.
                            if (json.getString("status").equals("success")) {




                                // Each key is saved by its own apply. If a later getString throws,
                                // the keys before it stay saved while the screen remains on login.
                                sp.edit().putString("emp_code", json.getString("emp_code")).apply();
                                sp.edit().putString("emp_name", json.getString("emp_name")).apply();
                                sp.edit().putString("emp_key", json.getString("emp_key")).apply();
                                sp.edit().putString("designation", json.getString("designation")).apply();
                                sp.edit().putString("working_office_code", json.getString("working_office_code")).apply();
                                sp.edit().putString("working_office_name", json.getString("working_office_name")).apply();
                                sp.edit().putString("working_office_level", json.getString("working_office_level")).apply();
                                sp.edit().putString("app_sections", json.getString("app_sections")).apply();
                                sp.edit().putString("disp_msg", json.getString("disp_msg")).apply();
                                // The login flag is written only after every server field has been
                                // read without error.
                                sp.edit().putString("login", "sucess").apply();
                                // The phone number comes from the input box, not from the reply.
                                sp.edit().putString("phone", phone.getText().toString()).apply();




                                 // finish() removes the login screen, so Back from the list cannot
                                 // return to it.
                                 Intent i = new Intent(login.this, listactivity.class);
                                startActivity(i);
                                finish();



                            }


                            else {

                                   Toast.makeText(login.this, json.getString("message"), Toast.LENGTH_SHORT).show();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(login.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String message = error.toString();
                        progressDialog.dismiss();

                        if (error instanceof ParseError) {


                            // Only parse failures are logged. The other branches just show a
                            // toast.
                            Log.i("Login", error.toString());

                            Toast.makeText(login.this, "Could't process data.. Please try again Later", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ClientError) {


                            // ClientError is tested before ServerError because it is a subclass of
                            // it in Volley, though both give the same message.
                            Toast.makeText(login.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof ServerError) {

                            Toast.makeText(login.this, "Server Error.. Please try again Later", Toast.LENGTH_SHORT).show();

                        } else if (error instanceof NoConnectionError) {


                            Toast.makeText(login.this, "No internet found.. Please check your internet connection", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(login.this, "Something went wrong.. Please try again Later \n" + message, Toast.LENGTH_SHORT).show();

                        }

                    }
                }
        ) {


            // Volley sends these as the form-encoded POST body, and api is also in the URL. The
            // fields are read when Volley builds the body, not when insert is called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("api", "login");
                params.put("emp_code",emp_code.getText().toString());
                params.put("reg_key", reg_key.getText().toString());
                params.put("phone", phone.getText().toString());

                return params;
            }


        };

        RequestQueue queue = Volley.newRequestQueue(this);

        // 2500 ms first timeout, three retries and a multiplier of 1.0. Each retry doubles the
        // timeout, so the waits are 2500, 5000, 10000 and 20000 ms: 37.5 s in all before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                3,
                1.0f));

        queue.add(stringRequest);
    }

    public boolean validate() {

        Boolean valid = false;

        // Any empty field stops here with a single combined message, before the phone length is
        // checked.
        if (emp_code.getText().length() == 0 || reg_key.getText().length() == 0 || phone.getText().length() == 0) {

            Toast.makeText(this, "Please enter proper emp_id and key and phoneno", Toast.LENGTH_SHORT).show();

        } else {

           // Length counts characters. For example, 0123456789 passes, while an 11-character entry
           // with a leading prefix is rejected.
           if(phone.getText().length() == 10){
               insert();
           }
           else
           {
               Toast.makeText(this, "Please enter phonenumber", Toast.LENGTH_SHORT).show();
           }

        }

        return valid;
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing, so the login screen stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
