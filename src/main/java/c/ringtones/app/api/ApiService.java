package c.ringtones.app.api;

import c.ringtones.app.model.RingtoneResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's API.
 */
public interface ApiService {
    /** One page of ten ringtones; pages count from 1. */
    @GET("ringtones")
    Call<RingtoneResponse> getRingtones(@Query("api_key") String apiKey, @Query("page") int page);
}
