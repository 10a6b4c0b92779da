/*
 * Lists match results in a RecyclerView using r21_result_item rows. The constructor stores the
 * context, a map of string keys to string values, the results list and a localId string. Each bind
 * passes all of them, with the result at that position, to R21ResultsViewHolder.bindToPost, which
 * does the per-row display work. The count is the list's size at each call.
 */
package com.galsavan.ribaforada.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Results;
import com.galsavan.ribaforada.viewholder.R21ResultsViewHolder;

import java.util.List;
import java.util.Map;

public class R21ResultsAdapter extends RecyclerView.Adapter<R21ResultsViewHolder> {

    private List<Results> resultsList;
    private Map<String, String> mTeams;
    private Context context;
    private String localId;

    public R21ResultsAdapter(Context context, Map<String, String> mTeams, List<Results> resultsList, String localId) {
        this.context = context;
        this.mTeams = mTeams;
        this.resultsList = resultsList;
        this.localId = localId;
    }

    @Override
    public R21ResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r21_result_item, parent, false);

        return new R21ResultsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(R21ResultsViewHolder holder, int position) {
        // The same map and localId go to every row; only the Results object changes with the
        // position.
        holder.bindToPost(resultsList.get(position), mTeams, context, localId);
    }

    @Override
    public int getItemCount() {
        return resultsList.size();
    }

}
