/*
 * Binds a Pintxo to a list row and opens DetailPintxoActivity when the row layout is tapped.
 * bindToPost stores the model and the context, sets the title and creator, and loads or clears the
 * picture. onClick then builds an Intent from the stored model's fields. The context arrives only
 * through bindToPost, so a row must be bound before a tap is handled.
 */
package com.galsavan.ribaforada.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.ribaforada.DetailPintxoActivity;
import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Pintxo;
import com.squareup.picasso.Picasso;

public class PintxoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView imagePintxo;
    public TextView textViewTitle;
    public TextView textViewCreator;
    private RelativeLayout layout;
    private Context mContext;
    private Pintxo pintxo;

    public PintxoViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.relative_pintxo);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewCreator = itemView.findViewById(R.id.textViewCreator);
        imagePintxo = itemView.findViewById(R.id.image_pintxo);

        // Taps register on the inner layout, not on the whole item view.
        layout.setOnClickListener(this);
    }

    public void bindToPost(Pintxo model, Context mContext) {
        pintxo = model;
        this.mContext = mContext;

        textViewTitle.setText(model.tittle);
        textViewCreator.setText(model.creator);
        // An empty url_image skips loading and shows the placeholder, also in a recycled row.
        if (!"".equals(model.url_image)) {
            Picasso.with(mContext).load(model.url_image)
                    .fit().centerCrop()
                    .into(imagePintxo);
        } else {
            // Cancelling first stops a still-pending load for the previous row's picture from
            // replacing the placeholder later.
            Picasso.with(mContext).cancelRequest(imagePintxo);
            imagePintxo.setImageResource(R.drawable.image_placeholder);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, DetailPintxoActivity.class);
        intent.putExtra("id", pintxo.id);
        intent.putExtra("url_image", pintxo.url_image);
        intent.putExtra("tittle", pintxo.tittle);
        intent.putExtra("description", pintxo.description);
        intent.putExtra("creator", pintxo.creator);
        intent.putExtra("address", pintxo.address);
        intent.putExtra("type", pintxo.type);


        // The cast requires the context given to bindToPost to be an Activity; the transition
        // fades the detail screen in.
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, 0);
    }
}
