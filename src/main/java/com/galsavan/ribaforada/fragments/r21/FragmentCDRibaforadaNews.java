/*
 * Fetches a feed of posts once each time the view is created and lists its entries in a divided
 * RecyclerView. The request runs asynchronously through Retrofit. The adapter is only set when a
 * response with a body arrives, so on failure the list stays empty and no retry is made.
 */
package com.galsavan.ribaforada.fragments.r21;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavan.ribaforada.R;
import com.galsavan.ribaforada.adapter.PostR21Adapter;
import com.galsavan.ribaforada.model.PostR21;
import com.galsavan.ribaforada.rest.ApiClientPostR21;
import com.galsavan.ribaforada.rest.ApiInterfacePostR21;
import com.galsavan.ribaforada.utils.SimpleDividerItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCDRibaforadaNews extends Fragment {

    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.content_r21_news, container, false);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view_r21_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), R.drawable.recycler_horizontal_divider));

        // The service interface is created from the client ApiClientPostR21 provides, and
        // getPostR21 declares the request.
        ApiInterfacePostR21 apiService = ApiClientPostR21.getClient().create(ApiInterfacePostR21.class);

        Call<PostR21> call = apiService.getPostR21();

        // The call is queued and returns at once; on Android, Retrofit delivers the callback on
        // the main thread, so the adapter can be set there.
        call.enqueue(new Callback<PostR21>() {
            @Override
            public void onResponse(Call<PostR21> call, Response<PostR21> response) {
                // Unsuccessful HTTP responses have no body
                if (response.body() == null) {
                    return;
                }
                // Goes from the body to its feed and then to that feed's entries, which become the
                // rows.
                recyclerView.setAdapter(new PostR21Adapter(response.body().getFeed().getEntry(), getContext()));
            }

            // On a network or parsing failure nothing is shown and nothing is retried.
            @Override
            public void onFailure(Call<PostR21> call, Throwable t) {

            }
        });

        return mView;
    }
}
