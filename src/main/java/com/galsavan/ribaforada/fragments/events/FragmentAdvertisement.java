/*
 * Lists advertisement events that have not yet ended. onCreateView inflates the list layout,
 * prepares the view holder and registers a listener on a Firebase query for children of "events"
 * whose type equals the advertisement type. Each time that data arrives or changes, the listener
 * keeps the events ending after now, sorts them and installs a new EventAdapter.
 */
package com.galsavan.ribaforada.fragments.events;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.adapter.EventAdapter;
import com.galsavan.ribaforada.model.Event;
import com.galsavan.ribaforada.utils.EventsUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.tonicartos.superslim.LayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Fragment to show advertisements
 */

public class FragmentAdvertisement extends FragmentList {
    private static final String TAG = FragmentAdvertisement.class.getName();
    private ViewHolder mViews;


    /**
     * Firebase calls onDataChange with the current result when the listener is added and again on
     * every change, and each call rebuilds the whole list rather than updating the old adapter.
     */
    ValueEventListener onChangeEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            Long dateMilis = new Date().getTime();

            List<Event> eventList = new ArrayList<>();

            for (DataSnapshot data :dataSnapshot.getChildren()){

                // A Firebase query orders by only one child, and this one already filters by type,
                // so the end-date check happens here. The test is strict, so an event whose
                // date_end equals now is excluded.
                if (data.getValue(Event.class).date_end > dateMilis){
                    eventList.add(data.getValue(Event.class));
                }
            }
            Collections.sort(eventList);

            EventAdapter mAdapter = new EventAdapter(getActivity(),mHeaderDisplay,eventList);


            mViews.setAdapter(mAdapter);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            Log.d(TAG, "ERROR");
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_list, container, false);

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

        Query mQuery = getQuery(mDatabase);
        mQuery.addValueEventListener(onChangeEventListener);


        mViews = new ViewHolder(rootView);
        mViews.initViews(new LayoutManager(getActivity()));




        return rootView;
    }

    @Override
    public Query getQuery(DatabaseReference databaseReference) {
        return databaseReference.child("events").orderByChild("type").equalTo(EventsUtils.EVENT_TYPE_ADVERTISEMENT);

    }
}
