/*
 * Shows a list of transformers, each with its consumer count from DatabaseHelper, after dropping
 * transformers that have no consumers. The constructor filters the list once, each bind queries
 * the database again for that row's count, and tapping a row puts its name and phone in static
 * fields and opens Tdo.
 */
package com.ixrobex.sourasiteverification.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.Tdo;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class Adapter_transformer extends RecyclerView.Adapter<Adapter_transformer.ViewHolder>{
    
    /**
     * Shared scratch lists: sizes holds one transformer's consumers during a count, and generated
     * collects getlist_psv results.
     */
    public static List<modelclass> sizes=new ArrayList<>();
    public static List<modelclass> generated=new ArrayList<>();
    public static List<modelclass> list=new ArrayList<>();
    Context context;
    SharedPreferences sp;
    /**
     * consumer_count and generated_count hold the counts of the most recently bound row; phonenum
     * and transformer_name hold those of the last tapped row.
     */
    public static String consumer_num,phonenum,transformer_name,generated_count,consumer_count;



    public Adapter_transformer(Context context, List<modelclass> list) {
        this.context = context;
        // The static field now refers to the caller's list, so the removals below change that list
        // as well.
        this.list = list;
        DatabaseHelper db = new DatabaseHelper(context);
        sizes.clear();

        // drop transformers that have no consumers; j tracks the current index as items are removed
        int size = list.size();
        int i, j,k;
        k=0;
        for (i = k, j=0; i < size; i++) {
            sizes = db.getlist(list.get(j).getTransformer_name());
            generated.addAll(db.getlist_psv());
            j++;
            // For names A, B and C with B empty, B is removed at index 1 and j steps back, so the
            // next pass reads C from index 1 and the list ends as A, C.
            if(sizes.size() == 0){
                this.list.remove(j-1);
                j--;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trans_list, parent, false);
         sp=context.getSharedPreferences("positions",Context.MODE_PRIVATE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        DatabaseHelper db = new DatabaseHelper(context);
        sizes.clear();
        // Each bind queries the transformer's consumers again and shows how many there are; the
        // shared lists are cleared afterwards, so counts never carry over to the next row.
        sizes.addAll(db.getlist(list.get(position).getTransformer_name()));
        generated.addAll(db.getlist_psv());
        consumer_count=String.valueOf(sizes.size());
        generated_count=String.valueOf(generated.size());
        holder.size.setText(consumer_count);
        generated.clear();
        sizes.clear();
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's phone and name are left in static fields before Tdo starts.
                phonenum=list.get(position).getPhone_num();
                transformer_name=list.get(position).getTransformer_name();
                Intent intent=new Intent(context,Tdo.class);
                context.startActivity(intent);
            }
        });
        holder.trans_name.setText(list.get(position).getTransformer_name());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

      public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ln ;
        public TextView trans_name,size;
          CardView card;

          public ViewHolder(View itemView) {
            super(itemView);
              trans_name=itemView.findViewById(R.id.trans_name);
              size=itemView.findViewById(R.id.size);
              card=itemView.findViewById(R.id.card);

        }
    }
}
