/*
 * Retrofit GET for the posts feed as JSON, converted into PostR21.
 */
package com.galsavan.ribaforada.rest;

import com.galsavan.ribaforada.model.PostR21;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterfacePostR21 {

    @GET("feeds/posts/default?alt=json")
    Call<PostR21> getPostR21();

}
