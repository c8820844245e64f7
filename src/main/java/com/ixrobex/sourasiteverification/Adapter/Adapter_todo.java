/*
 * Backs a RecyclerView of consumer rows and drives a decision flow for each consumer. Binding
 * fills each card, shows a call button only for rows with a phone number, and tints the initials
 * badge by position. Tapping a card opens a dialog of finance-model choices, and every choice goes
 * through the adapter's single onClick, which records it in financeMode and opens a non-cancelable
 * yes/no confirmation. Confirming a model copies the row into static fields and opens
 * Registration_form. Confirming the not-interested choice posts a decline to the server and then
 * marks the row completed, or on a network error saves it to the draft and outbox tables.
 */
package com.ixrobex.sourasiteverification.Adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ixrobex.sourasiteverification.Model_class.Consumer;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.Registration_form;
import com.ixrobex.sourasiteverification.Tdo;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;
import com.ixrobex.sourasiteverification.listactivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_todo extends RecyclerView.Adapter<Adapter_todo.ViewHolder> implements View.OnClickListener{

    /**
     * Public static, so the rows stay readable outside this adapter; the constructor points this
     * field at the caller's list, so each new adapter swaps the rows that every instance sees.
     */
    public static List<modelclass> list=new ArrayList<>();
    /**
     * Filled from the tapped row in performYesAction just before Registration_form starts;
     * consumer_num is also set on card tap and on decline.
     */
    public static String consname,consumer_num,phonenum;
    public  static  int  pos;
    /**
     * True when the confirmed row has a phone number, false when that number is empty.
     */
    public static boolean phne=false;
    DatabaseHelper db;
    Context context;
    Consumer consumer;
    Dialog conformDialog;
    RequestQueue queue;
    modelclass modelclass;
    SharedPreferences sp;
    SharedPreferences sharedPreferences;
    /**
     * The choice in progress: set to the consumer's stored model when the choice dialog opens,
     * then overwritten by whichever button onClick handles; showConformDialog and performYesAction
     * both compare it against the not-interested string.
     */
    String financeMode;
    ProgressDialog mProgressDialog;
    Consumer consumer1;
    /**
     * position is the row whose card was last tapped; the shared onClick has no row of its own, so
     * performYesAction reads the row from here.
     */
    int count=5,position;

    /**
     * Keeps one DatabaseHelper and one Volley queue for the adapter's lifetime; every request from
     * callUpdateApiAndSetUserDeclined goes through this queue.
     */
    public Adapter_todo(Context context, List<modelclass> list) {
        this.context = context;
        this.list = list;
        db=new DatabaseHelper(context);
        queue=Volley.newRequestQueue(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        // Preferences are opened here, so sharedPreferences is only set once a holder has been
        // created; getParams later reads the employee code and key from the login file.
        sp=context.getSharedPreferences("positions",Context.MODE_PRIVATE);
        sharedPreferences=context.getSharedPreferences("login",Context.MODE_PRIVATE);
        return new Adapter_todo.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        String generated=list.get(position).getGenerated();
        // Overwritten on every bind, so this field holds the last bound row rather than the tapped
        // one; the decline branch of performYesAction resets it before it is used.
        modelclass =  list.get(position);
        // Rows generated as "Manual" get a grey background; a recycled holder loses it again.
        if(generated.equals("Manual")){
             holder.ln.setBackgroundColor(Color.parseColor("#efefef"));
        } else {
            holder.ln.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.c_number.setText(list.get(position).getConsumer_number());
        holder.c_name.setText(list.get(position).getConsumer_name().trim());
        holder.phne.setText(list.get(position).getPhone_num());
        holder.c_address.setText(list.get(position).getConsumer_address());
        holder.color_cn.setText(String.valueOf(list.get(position).getConsumer_name().trim()));
        holder.flag.setVisibility(View.INVISIBLE);
        // Both checks run on every bind, so a recycled holder never keeps the previous row's call
        // button visibility.
        if(list.get(position).getPhone_num().length()!=0){
            holder.call.setVisibility(View.VISIBLE);
        }
        if(list.get(position).getPhone_num().length()==0){
            holder.call.setVisibility(View.GONE);
        }
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the list is hosted in an Activity context, which Dexter needs
                // to request the permission.
                final Activity act=(Activity)holder.call.getContext();
                Dexter.withActivity(act)
                        .withPermission(Manifest.permission.CALL_PHONE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                // A 0 is put in front of the stored number, so stored digits 12345
                                // dial tel:012345.
                                callIntent.setData(Uri.parse("tel:0" + list.get(position).getPhone_num()));
                                context.startActivity(callIntent);
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // A denial that is not permanent does nothing; only a permanent
                                // one sends the user to the app settings, since the system will no
                                // longer prompt.
                                if (response.isPermanentlyDenied()) {
                                    showSettingsDialog(act);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // The request goes on without showing the user any explanation
                                // first.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });
        // Cycles seven badge backgrounds by row index: position 9 gives 9 % 7 = 2, so circular3.
        int  number=position%7;
        if(number==0){
            holder.color_cn.setBackgroundResource(R.drawable.circular1);
        }
        else if (number==1){
            holder.color_cn.setBackgroundResource(R.drawable.circular2);
        }
        else if(number==2){
            holder.color_cn.setBackgroundResource(R.drawable.circular3);
        }
        else if(number==3){
            holder.color_cn.setBackgroundResource(R.drawable.circular4);
        }
        else if(number==4){
            holder.color_cn.setBackgroundResource(R.drawable.circular5);
        }
        else if(number==5){
            holder.color_cn.setBackgroundResource(R.drawable.circular6);
        }
        else if(number==6){
            holder.color_cn.setBackgroundResource(R.drawable.circular7);
        }
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tapped row in the field that performYesAction reads, because the
                // dialog buttons below report to the shared onClick with no row attached.
                Adapter_todo.this.position=position;
                consumer_num= list.get(position).getConsumer_number();
                // Looked up by consumer number; its financial model must be non-null for the
                // replace and length calls below.
                Consumer consumer1=db.getConsumer(consumer_num);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View convertView = inflater.inflate(R.layout.agreement_yes_no, null);
                TextView tv_item = convertView.findViewById(R.id.selected_text);
                String highlightText = "item";
                String conformText = tv_item.getText().toString();
                // The word item in the layout text is replaced by the consumer's stored financial
                // model, and that part is tinted green below.
                String fullText = conformText.replace(highlightText, consumer1.getFinancial_model());

                SpannableString spannableString = new SpannableString(fullText);
                // the placeholder sits at a fixed offset in the layout text
                int start = 24;
                int end = start + consumer1.getFinancial_model().length();
                spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_item.setText(spannableString);
                final Button model1Button=convertView.findViewById(R.id.model1Button);
                final Button model2Button=convertView.findViewById(R.id.model2Button);
                final Button model3Button=convertView.findViewById(R.id.model3Button);
                final Button notInterestedButton=convertView.findViewById(R.id.notInterestedButton);
                // All four choice buttons share the adapter's onClick, which tells them apart by
                // view id.
                model1Button.setOnClickListener(Adapter_todo.this);
                model2Button.setOnClickListener(Adapter_todo.this);
                model3Button.setOnClickListener(Adapter_todo.this);
                notInterestedButton.setOnClickListener(Adapter_todo.this);
                alertDialog.setView(convertView);
                AlertDialog alert = alertDialog.create();
                // Seeds financeMode with the stored model; any button press replaces it before the
                // confirmation is shown.
                financeMode = consumer1.getFinancial_model();
                alert.show();
            }

        });
    }
    /**
     * Shown after a permanent CALL_PHONE denial; the positive button cancels the dialog and opens
     * this app's details page in system settings.
     */
    private void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(activity);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    private void openSettings(final Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app's own details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // One listener serves both dialogs: the four choice buttons store a finance mode and open
        // the confirmation, while yes and no come from the confirmation built in
        // showConformDialog.
        switch (v.getId()) {
            case R.id.model1Button:
                financeMode = "\u0d2e\u0d4b\u0d21\u0d7d 1";
                showConformDialog();
                break;
            case R.id.model2Button:
                financeMode = "\u0d2e\u0d4b\u0d21\u0d7d 2";
                showConformDialog();
                break;
            case R.id.model3Button:
                financeMode = "\u0d2e\u0d4b\u0d21\u0d7d 3";
                showConformDialog();
                break;
            // This string is the value that performYesAction and showConformDialog compare against
            // to take the decline path.
            case R.id.notInterestedButton:
                financeMode = "\u0d2a\u0d26\u0d4d\u0d27\u0d24\u0d3f\u0d2f\u0d3f\u0d7d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d41\u0d02 \u0d2a\u0d3f\u0d7b\u0d35\u0d3e\u0d19\u0d4d\u0d19\u0d41\u0d28\u0d4d\u0d28\u0d41";
                showConformDialog();
                break;
            case R.id.yes:
                performYesAction();
                break;
            case R.id.no:
                performNoAction();
                break;
            default:
                break;
        }
    }
    /**
     * Closes only the confirmation; financeMode keeps the last choice until another button sets
     * it.
     */
    public void performNoAction() {
        conformDialog.dismiss();
    }
    /**
     * Needs showConformDialog to have run first, since both branches dismiss conformDialog.
     */
    public void performYesAction() {
        // Any model choice takes this branch: the tapped row's phone, name, number and index go
        // into the static fields, and Registration_form receives the consumer number and chosen
        // model as extras.
        if (!financeMode.equals("\u0d2a\u0d26\u0d4d\u0d27\u0d24\u0d3f\u0d2f\u0d3f\u0d7d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d41\u0d02 \u0d2a\u0d3f\u0d7b\u0d35\u0d3e\u0d19\u0d4d\u0d19\u0d41\u0d28\u0d4d\u0d28\u0d41")) {
            phonenum = list.get(position).getPhone_num();
            consname = list.get(position).getConsumer_name();
            consumer_num = list.get(position).getConsumer_number();
            pos = position;
            if(list.get(pos).getPhone_num().length()==0){
                phne=false;
            }
            else{
                phne=true;
            }
            Intent intent = new Intent(context, Registration_form.class);
            Log.i("Consumer", consumer_num);
            intent.putExtra("ConsumerNumber", consumer_num);
            intent.putExtra("model", financeMode);
            conformDialog.dismiss();
            context.startActivity(intent);
        }
        else{
            // Decline path: modelclass is reset to the tapped row because binding overwrites it,
            // and compleated or submit later act on it.
            conformDialog.dismiss();
            consumer_num=list.get(position).getConsumer_number();
            consumer=db.getConsumer(consumer_num);
            modelclass=list.get(position);
            callUpdateApiAndSetUserDeclined();
        }
    }
    /**
     * Builds the yes/no confirmation and keeps it in conformDialog, which performYesAction and
     * performNoAction dismiss.
     */
    public void showConformDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.second_dialog, null);
        convertView.findViewById(R.id.yes).setOnClickListener(this);
        convertView.findViewById(R.id.no).setOnClickListener(this);
        TextView tv_item=convertView.findViewById(R.id.conformText);
        // For the not-interested choice the layout text is replaced by a fixed message tinted red;
        // otherwise the word item becomes the chosen mode, tinted green.
        if (financeMode.equals("\u0d2a\u0d26\u0d4d\u0d27\u0d24\u0d3f\u0d2f\u0d3f\u0d7d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d41\u0d02 \u0d2a\u0d3f\u0d7b\u0d35\u0d3e\u0d19\u0d4d\u0d19\u0d41\u0d28\u0d4d\u0d28\u0d41")){
            String fullText="\u0d15\u0d7a\u0d38\u0d4d\u0d2f\u0d42\u0d2e\u0d7c \u0d2a\u0d26\u0d4d\u0d27\u0d24\u0d3f\u0d2f\u0d3f\u0d7d \u0d28\u0d3f\u0d28\u0d4d\u0d28\u0d41\u0d02 \u0d2a\u0d3f\u0d7b\u0d35\u0d3e\u0d19\u0d4d\u0d19\u0d41\u0d28\u0d4d\u0d28\u0d41";
            SpannableString spannableString = new SpannableString(fullText);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0,40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_item.setText(spannableString);
        }
        else {
            String highlightText = "item";
            String conformText = tv_item.getText().toString();
            String fullText = conformText.replace(highlightText, financeMode);
            SpannableString spannableString = new SpannableString(fullText);
            // the placeholder sits at a fixed offset in the layout text
            int start = 9;
            int end = start + financeMode.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_item.setText(spannableString);
        }
        alertDialog.setView(convertView);
        conformDialog = alertDialog.create();
        // Non-cancelable, so the dialog only closes through yes or no and the flow always ends in
        // one of the two actions.
        conformDialog.setCancelable(false);
        conformDialog.show();
    }
    /**
     * Reports the decline for the current consumer to the server and shows progress until a reply
     * or error arrives.
     */
    void callUpdateApiAndSetUserDeclined() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Submitting Your Decision As User Declined");
        mProgressDialog.show();
        consumer=db.getConsumer(consumer_num);

        // The survey id, flag 2 and mode 2 go in the query string, while getParams supplies the
        // POST body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, context.getString(R.string.updateApiUrl)+"&id="+consumer.getSurveyid()+"&flag="+2+"&mode="+2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mProgressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Only a JSON status of success moves on: after a 1.5 second timer the row is
                    // marked completed and removed. Any other status leaves the row as it was and
                    // asks the user to retry.
                    if(status.equals("success")){
                        Toast.makeText(context, "Submitted Successfully", Toast.LENGTH_LONG).show();
                        new CountDownTimer(1500,500){
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                consumer=db.getConsumer(consumer_num);
                                compleated();
                            }
                        }.start();

                    }
                    else{
                        Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed reply leaves the row in the list, as a refusal does.
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network failure the decline is kept locally: the progress dialog is shown
                // again with a draft message, and after 1.5 seconds submit stores the consumer.
                mProgressDialog.dismiss();

                mProgressDialog.setMessage(" Server Error : Saving To Draft Please Wait...");
                mProgressDialog.show();
                new CountDownTimer(1500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                        consumer=db.getConsumer(consumer_num);
                        submit();
                    }
                }.start();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> body = new HashMap<>();
                // Missing keys fall back to empty strings, so the request is still sent without
                // stored login values.
                body.put("emp_code", sharedPreferences.getString("emp_code", ""));
                body.put("emp_key", sharedPreferences.getString("emp_key", ""));
                return body;
            }
        };
        queue.add(stringRequest);
    }
    /**
     * Marks the tapped row completed, drops the consumer from the pending list, then opens the
     * list screen again.
     */
    public void compleated() {
        db.setCompleted(modelclass);
        db.deleteConsumerFromList(consumer_num);
        Intent intent=new Intent(context,listactivity.class);
        context.startActivity(intent);
    }
    public void submit() {
                // Offline path: the consumer gets flag 2, the same flag value the request sent, is
                // copied to outbox and draft, is removed from the pending list, and gets a
                // document record with four empty fields.
                consumer.setFlag(2);
                db.setOutbox(modelclass);
                db.insertToDraft(consumer);
                db.deleteConsumerFromList(consumer.getCons_no());
                db.insertDocument(consumer.getCons_no(), "web", new String[]{"", "", "", ""}, "No", "Yes");
                // Refreshes the adapter held in Tdo.ap, which must not be null at this point.
                Tdo.ap.notifyDataSetChanged();
                Intent intent = new Intent(context, listactivity.class);
                mProgressDialog.dismiss();
                context.startActivity(intent);
            }


    /**
     * Looks up each row's views once, so binding only sets text, visibility and listeners.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView call;
        public TextView c_number,c_name,c_address,phne,color_cn,flag;
        CardView card;
        LinearLayout ln ;
        public ViewHolder(View itemView) {
            super(itemView);
            call=itemView.findViewById(R.id.call);
            c_name=itemView.findViewById(R.id.c_name);
            c_number=itemView.findViewById(R.id.c_number);
            c_address=itemView.findViewById(R.id.c_address);
            color_cn=itemView.findViewById(R.id.colorcn);
            card=itemView.findViewById(R.id.card);
            phne=itemView.findViewById(R.id.c_phone);
            ln=itemView.findViewById(R.id.linearLayout);
            flag=itemView.findViewById(R.id.flag);
        }
    }
}
