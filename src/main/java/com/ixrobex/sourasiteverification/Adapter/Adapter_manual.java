/*
 * Lists consumers for manual registration, binding each modelclass row to R.layout.list and
 * greying rows generated as "Manual". The call icon runs the Dexter CALL_PHONE flow: it dials the
 * row's number, or offers the settings page after a permanent refusal. Tapping a card copies that
 * row's name, number, phone and position into static fields of this class and of Adapter_todo and
 * sets Tdo.ap. Only then does it open Registration_form_manual, so the static hand-off must be
 * complete before that screen starts.
 */
package com.ixrobex.sourasiteverification.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.Registration_form_manual;
import com.ixrobex.sourasiteverification.Tdo;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CALL_PHONE;
import static android.content.Context.MODE_PRIVATE;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

public class Adapter_manual extends RecyclerView.Adapter<Adapter_manual.ViewHolder> {
    /**
     * Static and shared by all instances; the constructor replaces it, so the most recently built
     * adapter decides the rows for all of them and for readers of Adapter_manual.list.
     */
    public static List<modelclass> list=new ArrayList<modelclass>();
    Context context;
    SharedPreferences sp;
    public Adapter_manual(Context context, List<modelclass> list) {
        this.context = context;
        // Stores the caller's list object itself in the static field, so later edits to that list
        // show here once the adapter is notified.
        this.list = list;


    }


    @Override
    public Adapter_manual.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        sp=context.getSharedPreferences("positions", MODE_PRIVATE);


        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Adapter_manual.ViewHolder holder, final int position) {
        // getGenerated() must be non-null, or equals throws. Only rows whose value is exactly
        // "Manual" get the grey background; a recycled holder loses it again.
        if(list.get(position).getGenerated().equals("Manual")){
            holder.ln.setBackgroundColor(Color.parseColor("#efefef"));
        } else {
            holder.ln.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.c_number.setText(list.get(position).getConsumer_number());
        holder.c_name.setText(list.get(position).getConsumer_name());
        holder.phne.setText(list.get(position).getPhone_num());

        holder.c_address.setText(list.get(position).getConsumer_address());
        // Uses the first character of the name as the circle letter; an empty name makes substring
        // throw, so every consumer name needs at least one character.
        holder.color_cn.setText(String.valueOf(list.get(position).getConsumer_name().substring(0, 1)));

            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon's context must be an Activity for Dexter and the settings dialog;
                    // the cast throws otherwise.
                    final Activity act = (Activity) holder.call.getContext();
                    Dexter.withActivity(act)
                            .withPermission(CALL_PHONE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    // A 0 is prepended to the stored number, so "12345" dials
                                    // "tel:012345"; the row comes from the position captured at
                                    // bind time.
                                    callIntent.setData(Uri.parse("tel:0" + list.get(position).getPhone_num()));
                                    context.startActivity(callIntent);


                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    // Only a permanent denial leads to the settings dialog; a
                                    // plain denial does nothing and the next tap asks again.
                                    if (response.isPermanentlyDenied()) {

                                        showSettingsDialog(act);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    // Lets the system permission prompt continue without showing
                                    // an explanation.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            });



            // Seven circle backgrounds repeat by position: position 15 gives 15 % 7 = 1 and
            // circular2.
            int position_=position%7;
            if(position_==0){
                holder.color_cn.setBackgroundResource(R.drawable.circular1);
            }else if(position_==1){
                holder.color_cn.setBackgroundResource(R.drawable.circular2);
            }else if(position_==2){
                holder.color_cn.setBackgroundResource(R.drawable.circular3);

            }else if(position_==3){
                holder.color_cn.setBackgroundResource(R.drawable.circular4);

            }else if(position_==4){
                holder.color_cn.setBackgroundResource(R.drawable.circular5);

            }else if(position_==5){
                holder.color_cn.setBackgroundResource(R.drawable.circular6);

            }else if(position_==6){
                holder.color_cn.setBackgroundResource(R.drawable.circular7);

            }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's values go into this class's statics and stay there until the
                // next card tap overwrites them.
                phonenum= list.get(position).getPhone_num();
                consname=list.get(position).getConsumer_name();
                consumer_num=list.get(position).getConsumer_number();
                  pos=position;
                // Register_form reads its consumer from Adapter_todo, so it points at this one.
                Tdo.ap = new Adapter_todo(context, list);
                // Adapter_todo's statics receive the same values, with pos indexing into this
                // adapter's list, not Adapter_todo's own data.
                Adapter_todo.pos = position;
                Adapter_todo.consname = consname;
                Adapter_todo.consumer_num = consumer_num;
                Adapter_todo.phonenum = phonenum;
                 list.get(position).getPhone_num();
                // phne records whether the row has a phone number: an empty string gives false and
                // any characters give true. A null phone number would throw on length().
                if(list.get(position).getPhone_num().length()==0){
                    phne=false;
                }else{
                    phne=true;
                }
                // Registration_form_manual depends on the static values assigned just above, so
                // those assignments must stay ahead of this start.
                Intent i=new Intent(context,Registration_form_manual.class);
                context.startActivity(i);

            }
        });
    }


    /**
     * Same row views as the completed list, without the flag badge.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView c_number, c_name,phne, c_address, color_cn;
        CardView card;
        ImageView call;
        LinearLayout ln;

        public ViewHolder(View view) {
            super(view);
            call= view.findViewById(R.id.call);
            c_name = view.findViewById(R.id.c_name);
            c_number = view.findViewById(R.id.c_number);
            c_address = view.findViewById(R.id.c_address);
            color_cn=view.findViewById(R.id.colorcn);
            card=view.findViewById(R.id.card);
            phne=view.findViewById(R.id.c_phone);
            ln=view.findViewById(R.id.linearLayout);
        }

    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Hand-off values for the last tapped consumer; they are null until a card is tapped for the
     * first time.
     */
    public static String phonenum,consname,consumer_num;
    /**
     * Index of the tapped row in the list as it stood when that row was bound.
     */
    public static int pos;
    /**
     * Stays false until a card whose phone number is non-empty is tapped.
     */
    public static boolean phne=false;


    /**
     * "GOTO SETTINGS" closes the dialog and opens the app settings page; "Cancel" only closes it.
     */
    private void showSettingsDialog(final Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(act);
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
    private void openSettings(Activity act) {
        Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // Request code 101 returns to the hosting activity's onActivityResult.
        act.startActivityForResult(intent, 101);
    }

}
