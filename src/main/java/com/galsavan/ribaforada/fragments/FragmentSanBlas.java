package com.galsavan.ribaforada.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;

/**
 * A fragment to show the 'San Blas Section'
 */

public class FragmentSanBlas extends Fragment {

    /**
     * The framework recreates fragments through a public no-argument constructor, so it must stay
     * public and take no arguments.
     */
    public FragmentSanBlas() {
        //Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.content_san_blas, container, false);

    }

}
