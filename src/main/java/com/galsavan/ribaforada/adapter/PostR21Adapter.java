/*
 * Shows the entries of an R21 news feed as a RecyclerView list, inflating one r21_news_item row
 * per entry without attaching it, so RecyclerView adds it itself. The adapter keeps references to
 * the given list and context. Each bind hands the entry at that position, with the context, to
 * PostR21ViewHolder.bindToPost, and the item count is the list's size at each call.
 */
package com.galsavan.ribaforada.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.PostR21;
import com.galsavan.ribaforada.viewholder.PostR21ViewHolder;

import java.util.List;

public class PostR21Adapter extends RecyclerView.Adapter<PostR21ViewHolder> {

    private List<PostR21.FeedR21.EntryR21> listEntry;
    private Context context;

    public PostR21Adapter(List<PostR21.FeedR21.EntryR21> listEntry, Context context) {
        this.listEntry = listEntry;
        this.context = context;
    }

    @Override
    public PostR21ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.r21_news_item, parent, false);

        return new PostR21ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PostR21ViewHolder holder, int position) {
        holder.bindToPost(listEntry.get(position), context);
    }

    @Override
    public int getItemCount() {
        return listEntry.size();
    }
}
