package com.talvidor.retrofit;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the web API. The base URL is read from the system property
 * "talvidor.api.base_url" (default "http://127.0.0.1:8080/"); one instance is kept per base URL.
 */
public class Apiclient {

    public static final String BASE_URL_PROPERTY = "talvidor.api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static final Map<String, Retrofit> clients = new HashMap<String, Retrofit>();

    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
