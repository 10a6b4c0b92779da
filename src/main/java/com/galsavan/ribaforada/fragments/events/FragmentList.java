package com.galsavan.ribaforada.fragments.events;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galsavan.ribaforada.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.tonicartos.superslim.LayoutManager;

/**
 * Base of the event lists: each one shows its events in content_list's RecyclerView, with section
 * headers per day.
 */
public abstract class FragmentList extends Fragment {

    /**
     * Display mode of the section headers, handed to EventAdapter.
     */
    protected int mHeaderDisplay = LayoutManager.LayoutParams.HEADER_INLINE;

    /**
     * The events this list shows.
     *
     * @param databaseReference root of the database
     * @return query of the list, or null when the list isn't read from the database
     */
    public abstract Query getQuery(DatabaseReference databaseReference);

    /**
     * Holds the views of content_list.
     */
    public static class ViewHolder {

        private final RecyclerView mRecyclerView;

        public ViewHolder(View rootView) {
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        }

        public void initViews(LayoutManager layoutManager) {
            mRecyclerView.setLayoutManager(layoutManager);
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            mRecyclerView.setAdapter(adapter);
        }
    }
}
