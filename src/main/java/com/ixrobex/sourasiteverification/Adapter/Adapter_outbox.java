/*
 * Lists outbox consumers with the same draft-flag badge and coloured circle as the completed list,
 * and supports searching by name through a Filter. The constructor copies the incoming rows into
 * filterlist, which every filtering run searches. Results are written back into the static list in
 * place, and then the adapter redraws. Tapping a card stores the consumer's name, number and
 * position in static fields, starts Register_outbox with the number as the "consumerNumber" extra,
 * and finishes the current activity.
 */
package com.ixrobex.sourasiteverification.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.Register_outbox;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class Adapter_outbox extends RecyclerView.Adapter<Adapter_outbox.ViewHolder> implements Filterable {
    /**
     * Static and shared by all instances; the constructor overwrites it, and publishResults edits
     * it in place.
     */
    public static List<modelclass> list = new ArrayList<modelclass>();
    Context context;
    SharedPreferences sp;
    DatabaseHelper db;

    private List<modelclass> filterlist;

    public Adapter_outbox(Context context, List<modelclass> list) {
        this.context = context;
        this.list = list;
        // Snapshot of the rows at construction. Filtering always starts from this full set, so
        // rows added to the list later cannot be found by a search until a new adapter is built.
        filterlist = new ArrayList<>(list);
        db = new DatabaseHelper(context);

    }


    @Override
    public Adapter_outbox.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list, parent, false);
        sp = context.getSharedPreferences("positions", MODE_PRIVATE);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Adapter_outbox.ViewHolder holder, final int position) {
        holder.c_number.setText(list.get(position).getConsumer_number());
        // Draft lookup per bind: flag 1 shows "Yes" on green, and anything else shows "No" on red.
        // The lookup must return an object for every consumer number shown.
        if (db.getConsumerFromDraft(list.get(position).getConsumer_number()).getFlag() == 1) {
            holder.flag.setText("Yes");
            // mutate() keeps this badge's colour from spreading to other views that share the
            // drawable; the background must be a GradientDrawable.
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
        holder.color_cn.setText(String.valueOf(list.get(position).getConsumer_name().trim()));
        holder.c_address.setText(list.get(position).getConsumer_address());
        // Circle backgrounds repeat every seven rows: position 10 gives 10 % 7 = 3 and circular4.
        int position_ = position % 7;
        if (position_ == 0) {
            holder.color_cn.setBackgroundResource(R.drawable.circular1);
        } else if (position_ == 1) {
            holder.color_cn.setBackgroundResource(R.drawable.circular2);
        } else if (position_ == 2) {
            holder.color_cn.setBackgroundResource(R.drawable.circular3);

        } else if (position_ == 3) {
            holder.color_cn.setBackgroundResource(R.drawable.circular4);

        } else if (position_ == 4) {
            holder.color_cn.setBackgroundResource(R.drawable.circular5);

        } else if (position_ == 5) {
            holder.color_cn.setBackgroundResource(R.drawable.circular6);

        } else if (position_ == 6) {
            holder.color_cn.setBackgroundResource(R.drawable.circular7);
        }
        holder.phne.setText(list.get(position).getPhone_num());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consname = list.get(position).getConsumer_name();
                consumer_num = list.get(position).getConsumer_number();
                // These statics hold the tapped consumer after this screen closes, until the next
                // tap replaces them.
                posi = position;
                Intent i = new Intent(context, Register_outbox.class);
                i.putExtra("consumerNumber", consumer_num);
                // The number also travels as the "consumerNumber" extra. The hosting activity is
                // then finished, so the adapter's context must be an Activity.
                context.startActivity(i);
                ((Activity) context).finish();
            }
        });


    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView c_number, c_name, phne, c_address, color_cn, flag;
        CardView card;

        public ViewHolder(View view) {
            super(view);
            c_name = view.findViewById(R.id.c_name);
            c_number = view.findViewById(R.id.c_number);
            c_address = view.findViewById(R.id.c_address);
            color_cn = view.findViewById(R.id.colorcn);
            card = view.findViewById(R.id.card);
            phne = view.findViewById(R.id.c_phone);
            flag = view.findViewById(R.id.flag);

        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static String consname, consumer_num;
    public static int posi;


    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call.
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<modelclass> filteredList = new ArrayList<>();
            // A null or empty query restores every row from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(filterlist);
            } else {
                // Case-insensitive substring match on the consumer name: the query "  NAM "
                // becomes "nam" and matches "Test Name". A row with a null name would throw.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (modelclass s : filterlist) {
                    String data = s.getConsumer_name();
                    if (data.toLowerCase().contains(filterPattern)) {
                        filteredList.add(s);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clears and refills the static list itself, which is the same object the constructor
            // received, so the caller's list changes too. notifyDataSetChanged then redraws every
            // row.
            Adapter_outbox.list.clear();
            Adapter_outbox.list.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
