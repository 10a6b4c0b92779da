/*
 * Lists events that have not ended, leaving out advertisements and expositions, and shows today's
 * day of the month as a disabled menu icon. The Firebase query selects children of "events" whose
 * date_end is at or after the moment the query is built. On every data change the listener drops
 * the two excluded types, sorts the rest and installs a fresh EventAdapter.
 */
package com.galsavan.ribaforada.fragments.events;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Fragment to show all events that have not ended yet, except advertisements and expositions.
 */

public class FragmentEvents extends FragmentList {
    private static final String TAG = FragmentEvents.class.getName();
    private ViewHolder mViews;


    ValueEventListener onChangeEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {

            List<Event> eventList = new ArrayList<>();

            for (DataSnapshot dsp :dataSnapshot.getChildren()){

                // Type cannot be filtered in the query, because that query already orders by
                // date_end and a Firebase query orders by one child, so both exclusions are done
                // here. getValue deserializes the child again for each check and for the add.
                if (!dsp.getValue(Event.class).type.equals(EventsUtils.EVENT_TYPE_ADVERTISEMENT)) {
                    if (!dsp.getValue(Event.class).type.equals(EventsUtils.EVENT_TYPE_EXPOSITION)) {

                        eventList.add(dsp.getValue(Event.class));
                    }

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

        setHasOptionsMenu(true);

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();

        Query mQuery = getQuery(mDatabase);
        mQuery.addValueEventListener(onChangeEventListener);

        mViews = new ViewHolder(rootView);
        mViews.initViews(new LayoutManager(getActivity()));


        return rootView;

    }

    @Override
    public Query getQuery(DatabaseReference databaseReference) {

        // The cut-off is taken once, when the query is built, so an event that ends while the
        // fragment stays open remains listed. startAt is inclusive, so a date_end equal to this
        // value is included.
        long date = new Date().getTime();

        return databaseReference.child("events").orderByChild("date_end").startAt(date);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.date_menu, menu);

        TypedArray calendarDayImage = getResources().obtainTypedArray(R.array.calendar_day);

        Calendar calendar = Calendar.getInstance();

        // The array is indexed from zero while days of the month start at one, so on the 5th the
        // icon at index 4 is used. If that entry holds no resource, -1 is returned.
        menu.getItem(0).setIcon(calendarDayImage.getResourceId((calendar.get(Calendar.DAY_OF_MONTH) -1), -1));
        calendarDayImage.recycle();
        // Disabled, so the item shows the date but does not respond to taps.
        menu.getItem(0).setEnabled(false);

        super.onCreateOptionsMenu(menu, inflater);
    }


}
