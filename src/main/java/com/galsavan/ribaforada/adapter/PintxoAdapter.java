package com.galsavan.ribaforada.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Pintxo;
import com.galsavan.ribaforada.viewholder.PintxoViewHolder;

import java.util.List;

/**
 * Shows one pintxo_item row per Pintxo. The context must be an Activity, as a tap on a row opens
 * the pintxo's detail from it.
 */
public class PintxoAdapter extends RecyclerView.Adapter<PintxoViewHolder> {

    private List<Pintxo> pintxoList;
    private Context context;

    public PintxoAdapter(List<Pintxo> pintxoList, Context context) {
        this.pintxoList = pintxoList;
        this.context = context;
    }

    @Override
    public PintxoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pintxo_item, parent, false);

        return new PintxoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PintxoViewHolder holder, int position) {
        holder.bindToPost(pintxoList.get(position), context);
    }

    @Override
    public int getItemCount() {
        return pintxoList.size();
    }
}
