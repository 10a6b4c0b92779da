/*
 * Lists the pintxos stored under the PintxoUtils.DATABASE_END_POINT node. onCreateView sets up
 * content_list's RecyclerView with a vertical layout and row dividers, then registers a value
 * listener on that node. Each time the node's data changes, the listener rebuilds the whole list
 * and gives the RecyclerView a new PintxoAdapter.
 */
package com.galsavan.ribaforada.fragments.pintxo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.adapter.PintxoAdapter;
import com.galsavan.ribaforada.model.Pintxo;
import com.galsavan.ribaforada.utils.PintxoUtils;
import com.galsavan.ribaforada.utils.SimpleDividerItemDecoration;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pintxos of the "pintxos" node, one row each.
 */
public class FragmentListPintxo extends Fragment {

    private RecyclerView recyclerView;

    /**
     * This runs on every change of the node, not just once. It relies on recyclerView, which
     * onCreateView assigns before registering the listener.
     */
    ValueEventListener onChangeEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            List<Pintxo> pintxoList = new ArrayList<Pintxo>();
            // Children are taken in the order the snapshot gives them, and each is mapped to a
            // Pintxo by its field names. An empty node yields an adapter with zero rows.
            for (DataSnapshot dsp : dataSnapshot.getChildren()) {
                pintxoList.add(dsp.getValue(Pintxo.class));
            }

            // getActivity() is passed because PintxoAdapter opens a pintxo's detail from an
            // Activity context.
            recyclerView.setAdapter(new PintxoAdapter(pintxoList, getActivity()));
        }

        // Read errors are ignored, so the list keeps whatever it showed before.
        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.recycler_horizontal_divider));

        FirebaseDatabase.getInstance().getReference().child(PintxoUtils.DATABASE_END_POINT)
                .addValueEventListener(onChangeEventListener);

        return rootView;
    }
}
