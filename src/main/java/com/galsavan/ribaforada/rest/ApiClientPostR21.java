package com.galsavan.ribaforada.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the club's blog feed.
 */
public class ApiClientPostR21 {

    /**
     * Java system property with the blog's base URL.
     */
    public static final String BASE_URL_PROPERTY = "ribaforada.blog.url";

    /**
     * The blog stand-in served on this machine (see README).
     */
    private static final String DEFAULT_BASE_URL = "http://localhost:8000/";

    /**
     * Format of the feed's published dates, for example 2026-05-03T18:30:00.000+02:00.
     */
    private static final String FEED_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * The client is made once for each base URL the property gives.
     */
    public static Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            Gson gson = new GsonBuilder().setDateFormat(FEED_DATE_FORMAT).create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
