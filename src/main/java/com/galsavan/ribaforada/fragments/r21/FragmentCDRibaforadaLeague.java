/*
 * Shows the league table from the "clasification" database node as a list below a bold header row
 * of eight column titles. The header widths come from R21Utils, computed from the screen width,
 * the column count and the display density. The listener stays registered from view creation until
 * view destruction. Each snapshot rebuilds the whole list, sorts it and installs a fresh adapter.
 */
package com.galsavan.ribaforada.fragments.r21;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.adapter.R21LeagueAdapter;
import com.galsavan.ribaforada.model.Clasification;
import com.galsavan.ribaforada.utils.R21Utils;
import com.galsavan.ribaforada.utils.SimpleDividerItemDecoration;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentCDRibaforadaLeague extends Fragment {

    private TextView textViewPosition;
    private TextView textViewTeam;
    private TextView textViewPoints;
    private TextView textViewPlayed;
    private TextView textViewWon;
    private TextView textViewDraw;
    private TextView textViewLost;
    private TextView textViewAverage;

    /**
     * Replaced with a new list on every snapshot, never updated in place.
     */
    private List<Clasification> clasificationList;

    private RecyclerView recyclerView;

    private LinearLayout background;

    private DatabaseReference mDatabase;
    private Query queryClasification;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.content_r21_league, container, false);

        background = (LinearLayout) mView.findViewById(R.id.background);

        textViewPosition = (TextView) mView.findViewById(R.id.position);
        textViewTeam = (TextView) mView.findViewById(R.id.team);
        textViewPoints = (TextView) mView.findViewById(R.id.points);
        textViewPlayed = (TextView) mView.findViewById(R.id.played);
        textViewWon = (TextView) mView.findViewById(R.id.won);
        textViewDraw = (TextView) mView.findViewById(R.id.draw);
        textViewLost = (TextView) mView.findViewById(R.id.lost);
        textViewAverage = (TextView) mView.findViewById(R.id.average);

        // Needs the eight header views and the background found above, since it sizes and styles
        // them directly.
        setHeaderLeague();

        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view_r21_league);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.recycler_horizontal_divider));

        mDatabase = FirebaseDatabase.getInstance().getReference();
        queryClasification = mDatabase.child("clasification");

        // The listener stays attached until the view is destroyed, so every change in the table
        // rebuilds the list.
        queryClasification.addValueEventListener(onChangeEventListenerClasificaton);

        return mView;
    }

    @Override
    public void onDestroyView() {
        queryClasification.removeEventListener(onChangeEventListenerClasificaton);
        super.onDestroyView();
    }

    public void setHeaderLeague() {
        // Array order must match the order of widths that R21Utils returns, because width i is
        // applied to view i.
        TextView [] textView = new TextView[] {textViewPosition, textViewTeam, textViewPoints, textViewPlayed, textViewWon,
                                               textViewDraw, textViewLost, textViewAverage};

        DisplayMetrics metrics = new DisplayMetrics();
        // The widths are based on the full display width in pixels, not on this fragment's
        // container.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        float density = metrics.density;

        // The loop below runs over this array's length, so it must hold no more than the eight
        // header views.
        int [] widthArray = R21Utils.calculateWidthComponents(screenWidth, textView.length, density);

        for (int i = 0; i < widthArray.length; i++) {
            textView[i].setWidth(widthArray[i]);
            textView[i].setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            textView[i].setTypeface(null, Typeface.BOLD);
        }

        // Colours only the header container; list rows are styled by the adapter.
        background.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryLight));
    }

    ValueEventListener onChangeEventListenerClasificaton = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A fresh list per snapshot, so removed teams disappear from the table.
            clasificationList = new ArrayList<Clasification>();
            for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                clasificationList.add(dsp.getValue(Clasification.class));
            }

            // Uses Clasification's own compareTo, since no comparator is given; the order follows
            // whatever that method defines.
            Collections.sort(clasificationList);

            // A new adapter per change, so the list is fully rebound rather than notified of
            // single-row changes.
            R21LeagueAdapter r21LeagueAdapter = new R21LeagueAdapter(clasificationList, getActivity());

            recyclerView.setAdapter(r21LeagueAdapter);
        }

        // On a cancelled read, the last table shown stays in place.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };
}
