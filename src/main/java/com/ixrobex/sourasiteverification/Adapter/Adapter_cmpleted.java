/*
 * Lists completed consumer records in a RecyclerView. Each modelclass row is bound to the shared
 * list layout, and its flag badge is coloured from the draft record that DatabaseHelper returns
 * for the same consumer number. Tapping the call icon asks for CALL_PHONE through Dexter and dials
 * the row's number. A permanent refusal leads to a dialog that opens the app's settings page. The
 * row list is a static field, so building a new adapter replaces the list seen by every instance
 * and by any code reading Adapter_cmpleted.list.
 */
package com.ixrobex.sourasiteverification.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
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
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CALL_PHONE;
import static android.content.Context.MODE_PRIVATE;
import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

public class Adapter_cmpleted extends RecyclerView.Adapter<Adapter_cmpleted.ViewHolder> {
    /**
     * Static and shared by all instances of this adapter; the constructor overwrites it, so the
     * last adapter built decides what every instance shows.
     */
    public static List<modelclass> list=new ArrayList<modelclass>();
    Context context;
    SharedPreferences sp;
    public Adapter_cmpleted(Context context, List<modelclass> list) {
        this.context = context;
        // Assigning through this still writes the static field, so the caller's own list object
        // becomes the shared one; later changes to it appear only after the adapter is notified.
        this.list = list;
        // One DatabaseHelper per adapter, used on every bind for the draft lookup below.
        db=new DatabaseHelper(context);
    }


    @Override
    public Adapter_cmpleted.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        sp=context.getSharedPreferences("positions", MODE_PRIVATE);


        return new ViewHolder(view);
    }
    DatabaseHelper db;

    @Override
    public void onBindViewHolder(final Adapter_cmpleted.ViewHolder holder, final int position) {
        holder.c_number.setText(list.get(position).getConsumer_number());
        // One database lookup per bind. The draft record for this consumer number sets the badge:
        // flag 1 gives "Yes" on green, and any other value gives "No" on red. getFlag is called on
        // the result directly, so the lookup must return an object for every number shown.
        if (db.getConsumerFromDraft(list.get(position).getConsumer_number()).getFlag() == 1) {
            holder.flag.setText("Yes");
            // mutate() gives this badge its own drawable state, so recolouring one row does not
            // recolour other views that share the same shape. The cast needs the flag view's
            // background to be a GradientDrawable.
            GradientDrawable flagd = (GradientDrawable) holder.flag.getBackground().mutate();
            flagd.setColor(context.getResources().getColor(R.color.colorGreen));
            holder.flag.setBackground(flagd);
            }else{

            GradientDrawable flagd = (GradientDrawable) holder.flag.getBackground().mutate();
            flagd.setColor(context.getResources().getColor(R.color.colorRed));
            holder.flag.setBackground(flagd);
            holder.flag.setText("No");
        }

        holder.c_name.setText(list.get(position).getConsumer_name().trim()
        );
        // The circle text gets the whole trimmed name, not a single initial.
        holder.color_cn.setText(String.valueOf(list.get(position).getConsumer_name().trim()));
        holder.phne.setText(list.get(position).getPhone_num());

        holder.c_address.setText(list.get(position).getConsumer_address());


            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon's context is cast to Activity because Dexter and the settings
                    // dialog need one; any other context type makes the cast throw.
                    final Activity act = (Activity) holder.call.getContext();
                    Dexter.withActivity(act)
                            .withPermission(CALL_PHONE)
                            .withListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    // Prepends a 0 to the stored number, so "12345" is dialled as
                                    // "tel:012345". The row is read by the position captured when
                                    // this holder was bound.
                                    callIntent.setData(Uri.parse("tel:0" + list.get(position).getPhone_num()));
                                    context.startActivity(callIntent);


                                }

                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                    // Only a permanent denial shows the settings dialog. An
                                    // ordinary denial ends silently, and the next tap asks again.
                                    if (response.isPermanentlyDenied()) {

                                        showSettingsDialog(act);
                                    }
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                    // Goes straight on to the system prompt without showing any
                                    // explanation first.
                                    token.continuePermissionRequest();
                                }
                            }).check();
                }
            });



            // Cycles through seven circle backgrounds by adapter position. Position 9 gives 9 % 7
            // = 2 and so circular3, while positions 0, 7 and 14 all get circular1.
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

        }


    /**
     * Caches the views of one row of R.layout.list; the layout must contain the flag view for the
     * badge code in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView c_number, c_name, phne, c_address, color_cn, flag;
        CardView card;
        ImageView call;
        LinearLayout ln;

        public ViewHolder(View view) {
            super(view);
            call = view.findViewById(R.id.call);
            c_name = view.findViewById(R.id.c_name);
            c_number = view.findViewById(R.id.c_number);
            c_address = view.findViewById(R.id.c_address);
            color_cn = view.findViewById(R.id.colorcn);
            card = view.findViewById(R.id.card);
            phne = view.findViewById(R.id.c_phone);
            ln = view.findViewById(R.id.linearLayout);
            flag = view.findViewById(R.id.flag);
        }

    }



    @Override
    public int getItemCount() {
        // Counts the shared static list, so it reflects whichever adapter assigned that list last.
        return list.size();
    }



    /**
     * Built with the adapter's context. "GOTO SETTINGS" closes the dialog and then opens the
     * settings page; "Cancel" only closes it.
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
        // Opens the system details page for this app's package. Request code 101 is delivered to
        // the activity's onActivityResult, not to this adapter.
        act.startActivityForResult(intent, 101);
    }
}
