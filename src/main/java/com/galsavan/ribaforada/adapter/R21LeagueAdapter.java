/*
 * Displays a league table of Clasification rows in a RecyclerView, inflating r21_league_item for
 * each row. Binding passes the row, its adapter position and the activity to
 * R2LeagueViewHolder.bindToPost. The list is held by reference, so its size at each call is the
 * row count.
 */
package com.galsavan.ribaforada.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Clasification;
import com.galsavan.ribaforada.viewholder.R2LeagueViewHolder;

import java.util.List;

public class R21LeagueAdapter extends RecyclerView.Adapter<R2LeagueViewHolder> {

    private List<Clasification> clasificationList;
    private Activity activity;

    public R21LeagueAdapter(List<Clasification> clasificationList, Activity activity) {
        this.clasificationList = clasificationList;
        this.activity = activity;
    }

    @Override
    public R2LeagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r21_league_item, parent, false);

        return new R2LeagueViewHolder(v);
    }

    @Override
    public void onBindViewHolder(R2LeagueViewHolder holder, int position) {
        // The position goes along with the row, so the holder receives each row's place in the
        // table as well as its data.
        holder.bindToPost(clasificationList.get(position), position, activity);
    }

    @Override
    public int getItemCount() {
        return clasificationList.size();
    }

}
