/*
 * Turns a list of events into a flat RecyclerView list in which a header item comes before each
 * run of events that fall on the same calendar day, for display with the SuperSLIM section layout.
 * The constructor builds every LineItem once. getItemViewType picks a header, image or no-image
 * view, and onCreateViewHolder inflates the matching layout. onBindViewHolder casts the holder by
 * the same rule and sets the section layout parameters. Each item records its section's first
 * adapter position, so the layout manager can find the header that owns it.
 */
package com.galsavan.ribaforada.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.model.Event;
import com.galsavan.ribaforada.viewholder.EventViewHolder;
import com.galsavan.ribaforada.viewholder.EventViewHolderNoImage;
import com.galsavan.ribaforada.viewholder.HeaderViewHolder;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Distinct view-type codes; getItemViewType returns them and onCreateViewHolder maps each back
     * to a layout and holder class.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_CONTENT_NO_IMAGE = 2;

    /**
     * List of list items for the grid.
     */
    private final ArrayList<LineItem> mItems;

    /**
     * The Context.
     */
    private final Context mContext;

    /**
     * Display mode of section headers.
     * <p/>
     * Can be either sticky headers, in line headers or gone.
     */
    private int mHeaderDisplay;

    /**
     * Constructor.
     *
     * @param context Object the Context the view is running.
     * @param headerDisplay Constant indicating header display mode.
     * @param events List of events to display.
     */
    public EventAdapter(Context context, int headerDisplay, List<Event> events) {
        super();
        mContext = context;
        mHeaderDisplay = headerDisplay;

        // Make the content.
        mItems = new ArrayList<>();

        // Forces a header before the very first event, whatever its date.
        Boolean firstEvent = true;
        // Starts at -1 so the first section gets 0; each new section flips it between 0 and 1.
        int sectionManager = -1;
        int sectionFirstPosition = 0;
        // Counts the headers added so far, which is the offset between an event's index in events
        // and its adapter position.
        int secHeader = 0;

        Calendar cDate = Calendar.getInstance();
        // cDatePrev keeps the day of the current section's header, while cDate is reused for each
        // event.
        Calendar cDatePrev = Calendar.getInstance();

        for (int i = 0; i < events.size(); i++) {

            // Make count for headers.
            Date sectionDate = new Date(events.get(i).date_start);

            cDate.setTime(sectionDate);

            if (firstEvent) {
                sectionManager = (sectionManager + 1) % 2;

                sectionFirstPosition = i + secHeader;

                cDatePrev.setTime(sectionDate);

                secHeader++;

                mItems.add(new LineItem(new Event(sectionDate), true, sectionManager,
                        sectionFirstPosition));

                firstEvent = false;

            } else if ((cDate.get(Calendar.YEAR) != cDatePrev.get(Calendar.YEAR))
                    || (cDate.get(Calendar.DAY_OF_YEAR) != cDatePrev.get(Calendar.DAY_OF_YEAR))) {

                // Reached when the event's year or day of year differs from the current section's
                // day, so a day that reappears after another day gets a second header.
                sectionManager = (sectionManager + 1) % 2;

                // The header goes at i + secHeader: for events on days A, A, B the items are
                // header A at 0, two events, then header B at 2 + 1 = 3, and event B carries 3 as
                // its section start.
                sectionFirstPosition = i + secHeader;

                cDatePrev.setTime(sectionDate);

                secHeader++;

                mItems.add(new LineItem(new Event(sectionDate), true, sectionManager,
                        sectionFirstPosition));
            }

            // Each event is added after any header, tagged with the section it falls in.
            mItems.add(new LineItem(events.get(i), false, sectionManager, sectionFirstPosition));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate a new view.
        View v;
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_item, parent, false);

            holder = new HeaderViewHolder(v);
        } else if (viewType == VIEW_TYPE_CONTENT_NO_IMAGE) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_item_no_image, parent, false);
            holder = new EventViewHolderNoImage(v, mContext);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_item, parent, false);
            holder = new EventViewHolder(v, mContext);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LineItem item = mItems.get(position);
        final View view = holder.itemView;

        // Set text or color in view.
        if (item.isHeader) {
            ((HeaderViewHolder) holder).bindToPost(item.event);
        } else {
            // Uses the same empty url_image test as getItemViewType, so the cast matches the
            // holder class that onCreateViewHolder built for this position.
            if (item.event.url_image.equals("")) {
                ((EventViewHolderNoImage) holder).bindToPost(item.event);
            } else {
                ((EventViewHolder) holder).bindToPost(item.event);
            }
        }

        // Apply layout parameters based on the section of the item
        final GridSLM.LayoutParams lp =
                GridSLM.LayoutParams.from(view.getLayoutParams());

        // Headers use the configured display mode and span the full width.
        if (item.isHeader) {
            lp.headerDisplay = mHeaderDisplay;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Every item, header or not, gets the linear section manager, the grid column width from
        // resources and its section's header position, which SuperSLIM uses to group items under
        // their header.
        lp.setSlm(LinearSLM.ID);
        lp.setColumnWidth(mContext.getResources().getDimensionPixelSize(R.dimen.grid_column_width));
        lp.setFirstPosition(item.sectionFirstPosition);
        view.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType (int position) {

        int type;
        if(mItems.get(position).isHeader){
            type = VIEW_TYPE_HEADER;
        } else {
            if (mItems.get(position).event.url_image.equals("")){
                type = VIEW_TYPE_CONTENT_NO_IMAGE;
            } else {
                type = VIEW_TYPE_CONTENT;
            }
        }

        return type;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * An item in the section list. Provides basic information that allows
     * the RecyclerView to display the content and switch the layouts accordingly.
     */
    private static class LineItem {

        private Event event;

        private boolean isHeader;

        private int sectionManager;

        /**
         * Adapter position of this section's header item; it is the same for the header and for
         * every event under it.
         */
        private int sectionFirstPosition;

        private LineItem(Event event, boolean isHeader, int sectionManager,
                         int sectionFirstPosition) {
            super();
            this.isHeader = isHeader;
            this.event = event;
            this.sectionManager = sectionManager;
            this.sectionFirstPosition = sectionFirstPosition;
        }
    }
}
