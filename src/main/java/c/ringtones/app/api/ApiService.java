package c.ringtones.app.api;

import c.ringtones.app.model.RingtoneResponse;

import h.b_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's API.
 */
public interface ApiService {
    /** One page of ten ringtones; pages count from 1. */
    @GET("ringtones")
    b_2<RingtoneResponse> getRingtones(@Query("api_key") String apiKey, @Query("page") int page);
}
