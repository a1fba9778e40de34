package com.talvidor.retrofit;

import com.talvidor.retrofit.models.syncservice.SyncService;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls of the app's web API.
 */
public interface ApiInterface {

    /**
     * Looks up the sync servers (normal and debug) of a user domain.
     */
    @GET("syncservice")
    Call<SyncService> synchronizeServer(@Query("domain") String domain);
}
