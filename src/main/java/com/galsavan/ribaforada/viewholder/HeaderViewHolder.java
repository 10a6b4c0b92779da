/*
 * Shows a section header in a list by filling a day label and a month label from an Event's day
 * and month fields.
 */
package com.galsavan.ribaforada.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Event;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView dayTextView;
    public TextView monthTextView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        dayTextView = itemView.findViewById(R.id.day_text);
        monthTextView = itemView.findViewById(R.id.month_text);

    }

    /**
     * Takes no context; nothing is formatted here, and the two fields are shown as stored.
     */
    public void bindToPost(Event event) {
        dayTextView.setText(event.day);
        monthTextView.setText(event.month);

    }
}
