/*
 * Binds an Event to a list row and opens its detail screen when the row is tapped. bindToPost
 * fills the title, description and formatted date, and shows or hides the price block, shifting
 * the text padding to match. It also keeps the event so that onClick can copy its fields into
 * Intent extras for DetailEventActivity. The subclass with an image runs this binding first.
 */
package com.galsavan.ribaforada.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.ribaforada.DetailEventActivity;
import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Event;
import com.galsavan.ribaforada.utils.EventsUtils;

public class EventViewHolderNoImage extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView titleTextView;
    public TextView dateTextView;
    public TextView descriptionTextView;
    public TextView priceTextView;
    public RelativeLayout priceRelativeLayout;
    public RelativeLayout priceRelativeLayoutBackground;
    public RelativeLayout iconsRelativeLayout;
    public Context mContext;

    /**
     * Set by bindToPost and read by onClick, so a row must be bound before it can be tapped.
     */
    private Event event;

    public EventViewHolderNoImage(View itemView, Context context) {
        super(itemView);
        mContext = context;
        titleTextView = itemView.findViewById(R.id.text_tittle);
        descriptionTextView = itemView.findViewById(R.id.text_description);
        dateTextView = itemView.findViewById(R.id.text_date);
        priceTextView = itemView.findViewById(R.id.text_price);

        priceRelativeLayout = itemView.findViewById(R.id.relative_price);
        iconsRelativeLayout = itemView.findViewById(R.id.relative_icons);
        priceRelativeLayoutBackground = itemView.findViewById(R.id.relativyeLayoutBackground);
        // Only the background layout receives taps, and this holder is the listener.
        priceRelativeLayoutBackground.setOnClickListener(this);
    }

    public void bindToPost(Event event) {
        this.event = event;

        float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts 16 dp to pixels, rounded to nearest: at density 2.0 that is (int)(32 + 0.5) =
        // 32 px, and at 1.5 it is (int)(24 + 0.5) = 24 px.
        int padding_in_px = (int) (16 * scale + 0.5f);

        titleTextView.setText(event.tittle);
        descriptionTextView.setText(event.description);
        dateTextView.setText(EventsUtils.parseDateToString(event.date_start, event.date_end, event.type, mContext));

        //Price
        String priceText = EventsUtils.parsePriceToString(event.price);
        // A null price text hides the price block and gives the title and description right
        // padding too; otherwise the block is shown and their right padding is zero. Both branches
        // set visibility and all paddings so a recycled row does not keep the previous event's
        // layout.
        if (priceText == null) {
            priceRelativeLayout.setVisibility(View.GONE);
            descriptionTextView.setPadding(padding_in_px, 0, padding_in_px, padding_in_px);
            titleTextView.setPadding(padding_in_px, padding_in_px, padding_in_px, 0);
        } else {
            priceRelativeLayout.setVisibility(View.VISIBLE);
            descriptionTextView.setPadding(padding_in_px, 0, 0, padding_in_px);
            titleTextView.setPadding(padding_in_px, padding_in_px, 0, 0);
            priceTextView.setText(EventsUtils.parsePriceToString(event.price));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mContext, DetailEventActivity.class);
        // Each field goes under a key equal to its field name, "tittle" included.
        intent.putExtra("id", event.id);
        intent.putExtra("id_int", event.id_int);
        intent.putExtra("url_image", event.url_image);
        intent.putExtra("tittle", event.tittle);
        intent.putExtra("date_start", event.date_start);
        intent.putExtra("date_end", event.date_end);
        intent.putExtra("description", event.description);
        intent.putExtra("price", event.price);
        intent.putExtra("date_tickets", event.date_tickets);
        intent.putExtra("address", event.address);
        intent.putExtra("kindergarten", event.kindergarten);
        intent.putExtra("type", event.type);

        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.fade_in, 0);

    }

}
