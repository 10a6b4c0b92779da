/*
 * Inflates the San Bartolome content layout and looks up its day and hour TextViews, holding them
 * in package-visible fields.
 */
package com.galsavan.ribaforada.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavan.ribaforada.R;

/**
 * A fragment to show the 'San Bartolome section'
 */

public class FragmentSanBartolome extends Fragment {

    TextView textViewDayNumber;
    TextView textViewHourNumber;

    public FragmentSanBartolome() {
        //Required and empty constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.content_san_bartolome, container, false);

        // The casts require the views with these ids to be TextViews, or a ClassCastException is
        // thrown; an id absent from the layout leaves the field null.
        textViewHourNumber = (TextView)rootView.findViewById(R.id.textViewHourNumber);
        textViewDayNumber = (TextView)rootView.findViewById(R.id.textViewDayNumber);

       return rootView;
    }
}
