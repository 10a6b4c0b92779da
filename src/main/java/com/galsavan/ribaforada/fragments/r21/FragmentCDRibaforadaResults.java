/*
 * Shows the next upcoming match in a header card and the past results in a list, combining the
 * "results" node (ordered by date) with the "clasification" node (team names and the team flagged
 * as local). The two listeners fill resultsList and mTeams independently. Whichever arrives second
 * calls allDataDefined, and every later change to either node runs it again with the latest copy
 * of the other. localId marks which side of a match is highlighted.
 */
package com.galsavan.ribaforada.fragments.r21;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.adapter.R21ResultsAdapter;
import com.galsavan.ribaforada.model.Clasification;
import com.galsavan.ribaforada.model.Results;
import com.galsavan.ribaforada.utils.R21Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentCDRibaforadaResults extends Fragment {

    private TextView textLocalGoal;
    private TextView textVisitorGoal;
    private TextView textVisitor;
    private TextView textLocal;
    private TextView textDate;
    private TextView textLeague;
    private LinearLayout linearBackground;

    /**
     * Key of the clasification entry whose local flag is set; if several are flagged, the last one
     * in snapshot order wins.
     */
    private String localId;

    private List<Results> resultsList;
    /**
     * Maps clasification key to team name; results refer to teams by these keys.
     */
    private Map<String, String> mTeams;

    private RecyclerView recyclerView;

    private DatabaseReference mDatabase;
    private Query queryResults;
    private Query queryClasification;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.content_r21_results, container, false);

        linearBackground = (LinearLayout) mView.findViewById(R.id.background_item_result);
        textLocalGoal = (TextView) mView.findViewById(R.id.local_goal);
        textVisitorGoal = (TextView) mView.findViewById(R.id.visitor_goal);
        textVisitor = (TextView) mView.findViewById(R.id.visitor_text);
        textLocal = (TextView) mView.findViewById(R.id.local_text);
        textDate = (TextView) mView.findViewById(R.id.date_play);
        textLeague = (TextView) mView.findViewById(R.id.text_league);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view_r21_results);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // With orderByChild("date"), snapshot children come in ascending date order, which
        // setNextPlay relies on to find the earliest upcoming match.
        queryResults = mDatabase.child("results").orderByChild("date");
        queryClasification = mDatabase.child("clasification");

        queryResults.addValueEventListener(onChangeEventListenerResults);
        // Both listeners stay registered until onDestroyView, so either node changing refreshes
        // the screen.
        queryClasification.addValueEventListener(onChangeEventListenerClasificaton);

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Without views or a context, a later change must not reach the listeners.
        queryResults.removeEventListener(onChangeEventListenerResults);
        queryClasification.removeEventListener(onChangeEventListenerClasificaton);
        super.onDestroyView();
    }

    public void allDataDefined() {
        setNextPlay();
        // Past matches are those dated strictly before the current time in milliseconds.
        List<Results> previousResults = new ArrayList<Results>();

        for (Results result : resultsList) {
            // A match dated exactly at the current millisecond is neither past here nor upcoming
            // in setNextPlay.
            if (result.date < new Date().getTime()) {
                previousResults.add(result);
            }
        }

        // Sorted by Results' own compareTo rather than kept in the query's date order.
        Collections.sort(previousResults);

        // The adapter gets the team-name map and localId so it can show names and mark the local
        // side.
        R21ResultsAdapter r21ResultsAdapter = new R21ResultsAdapter(getContext(), mTeams, previousResults, localId);

        recyclerView.setAdapter(r21ResultsAdapter);
    }

    public void setNextPlay() {
        String datePlay = "";
        // An upcoming match has no score yet, so both goals show "-".
        String goalLocal = "-";
        String goalVisitor = "-";
        String local = "";
        String visitor = "";
        String league = "";
        String idLocal = "";

        // Compared in epoch milliseconds, like results.date.
        Long currentDate = new Date().getTime();

        for (Results results: resultsList) {
            // Because the list is in ascending date order, the first future match found is the
            // nearest one, and the loop stops there. With no future match, every text stays empty
            // and the goals show "-".
            if (currentDate < results.date) {
                datePlay = R21Utils.parseDateToString(results.date, getContext());
                idLocal = results.local;
                local = mTeams.get(results.local);
                visitor = mTeams.get(results.visitor);
                // The league label is the string resource followed directly by the league number,
                // with no separator added.
                league = getContext().getResources().getString(R.string.r21_league) + String.valueOf(results.league);
                break;
            }
        }

        // Whichever side is the local team gets white text and the other side colorText. With no
        // upcoming match, idLocal stays "" and so differs from localId, which turns the visitor
        // side white.
        if (!localId.equals(idLocal)) {
            textVisitor.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            textVisitorGoal.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            textLocal.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
            textLocalGoal.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        } else {
            textLocal.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            textLocalGoal.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
            textVisitor.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
            textVisitorGoal.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        }

        textLocalGoal.setText(goalLocal);
        textVisitorGoal.setText(goalVisitor);
        textVisitor.setText(visitor);
        textLocal.setText(local);
        textDate.setText(datePlay);
        textLeague.setText(league);
    }

    ValueEventListener onChangeEventListenerResults = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Rebuilt from scratch per snapshot, in the query's date order.
            resultsList = new ArrayList<Results>();
            for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                resultsList.add(dsp.getValue(Results.class));
            }

            // Until the team names have loaded, the names can't be resolved, so drawing waits for
            // the other listener.
            if (mTeams != null) {
                allDataDefined();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    ValueEventListener onChangeEventListenerClasificaton = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Rebuilt per snapshot, so renamed or removed teams take effect on the next redraw.
            mTeams = new HashMap<String, String>();
            for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                // Each child is deserialized once for its name and again for its local flag.
                mTeams.put(dsp.getKey(), dsp.getValue(Clasification.class).team);
                if (dsp.getValue(Clasification.class).local) {
                    localId = dsp.getKey();
                }
            }

            // resultsList is null until the first results snapshot, which then triggers the redraw
            // itself.
            if (resultsList != null) {
                allDataDefined();
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };
}
