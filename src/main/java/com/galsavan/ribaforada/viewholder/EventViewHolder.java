/*
 * Extends the image-less event row with a picture: the parent binds the text, price and click
 * handling, then this holder loads the event's image into its ImageView with Picasso.
 */
package com.galsavan.ribaforada.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Event;
import com.squareup.picasso.Picasso;

public class EventViewHolder extends EventViewHolderNoImage implements View.OnClickListener {

    public ImageView imageEvent;
    private Context mContext;

    public EventViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
        this.mContext = mContext;
        imageEvent = (ImageView) itemView.findViewById(R.id.image_event);
    }

    @Override
    public void bindToPost(Event event) {
        super.bindToPost(event);
        // Only a non-empty url_image starts a load; an empty one leaves whatever the ImageView
        // already shows.
        if (!"".equals(event.url_image)) {
            Picasso.with(mContext).load(event.url_image)
                    .fit().centerCrop()
                    .into(imageEvent);
        }
    }

}
