/*
 * Fragment that lists the consumers returned by the database's getcompleted() method, reusing the
 * fragment_todo layout and its recytodo list. onCreateView inflates the layout and then calls
 * recy(), which rebuilds the list, a new Adapter_cmpleted and a grid with one column. The
 * RecyclerView and adapter fields are static, so each instance replaces the ones reachable through
 * the class.
 */
package com.ixrobex.sourasiteverification.Fragment;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrobex.sourasiteverification.Adapter.Adapter_cmpleted;
import com.ixrobex.sourasiteverification.Model_class.modelclass;
import com.ixrobex.sourasiteverification.R;
import com.ixrobex.sourasiteverification.databasehelper.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class cmpleted extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    GridLayoutManager lvLayoutManager;
    public static RecyclerView recyclerView;
    DatabaseHelper db;
    View view;
    SharedPreferences sp;
    public static Adapter_cmpleted ap;
    List<modelclass> strList1 = new ArrayList<>();
    modelclass md = new modelclass();


    /**
     * Both strings go into the argument bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static cmpleted newInstance(String param1, String param2) {
        cmpleted fragment = new cmpleted();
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
        // Must follow the inflate, because recy() finds the RecyclerView through the view field.
        recy();
        return view;
    }
    public void recy() {

        strList1.clear();

        DatabaseHelper db = new DatabaseHelper(getContext());

            strList1.addAll(db.getcompleted());


        recyclerView = view.findViewById(R.id.recytodo);
        lvLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(lvLayoutManager);
        ap = new Adapter_cmpleted(getActivity(), strList1);
        ap.notifyDataSetChanged();

        recyclerView.setAdapter(ap);
        // The adapter is attached with the list already filled, so this notification only asks the
        // list to redraw.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void onButtonPressed(Uri uri) {

    }

}
