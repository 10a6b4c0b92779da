/*
 * Lists the favorite events saved locally through EventProvider instead of Firebase, which is why
 * getQuery returns null. An AsyncTask reads the table off the main thread into the shared
 * eventList field, then sorts it on the main thread and installs a new EventAdapter. The task runs
 * from onCreateView and again on any resume that follows a pause.
 */
package com.galsavan.ribaforada.fragments.events;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.adapter.EventAdapter;
import com.galsavan.ribaforada.data.EventProvider;
import com.galsavan.ribaforada.model.Event;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.tonicartos.superslim.LayoutManager;

import java.util.Collections;
import java.util.List;

/**
 * Fragment to show favorites events
 */

public class FragmentFavorites extends FragmentList {

    private EventProvider eventProvider;
    private ViewHolder mViews;
    private List<Event> eventList;

    private GetFavoritesAsync getFavoritesAsync;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_list, container, false);

        setHasOptionsMenu(true);

        eventProvider = new EventProvider(getActivity());
        mViews = new ViewHolder(rootView);
        mViews.initViews(new LayoutManager(getActivity()));

        getFavoritesAsync = new GetFavoritesAsync();
        getFavoritesAsync.execute();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause clears the field, so this reloads the list when the fragment comes back. On the
        // first resume after onCreateView the field is still set, and no second task starts.
        if (getFavoritesAsync == null){
            getFavoritesAsync = new GetFavoritesAsync();
            getFavoritesAsync.execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getFavoritesAsync != null){
            // Only the reference is dropped, so a task already running still finishes and posts
            // its result.
            getFavoritesAsync = null;

        }


    }

    @Override
    public Query getQuery(DatabaseReference databaseReference) {
        return null;
    }

    public class GetFavoritesAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            eventList = eventProvider.getFavoriteEventList();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // getFavoriteEventList returns a list even when no favorites remain, so an empty
            // result still installs an adapter with no items.
            if (eventList != null) {
                Collections.sort(eventList);
                EventAdapter mAdapter = new EventAdapter(getActivity(), mHeaderDisplay, eventList);

                mViews.setAdapter(mAdapter);
            }
        }
    }

}
