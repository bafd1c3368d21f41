/*
 * Retrofit declarations of the server endpoints, with each id or code filled into the path. For
 * welcome and award, the caller uses only the success status of the raw body. Translations map
 * string keys to text for one language code.
 */
package com.garvivik.qr_events.events;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EventApi {

    @GET("/v1/events/{id}")
    Call<Event> getEvent(@Path("id") String id);

    @GET("/v1/events/{id}/welcome")
    Call<ResponseBody> getWelcome(@Path("id") String id);

    @GET("/v1/events/{id}/award")
    Call<ResponseBody> getAward(@Path("id") String id);

    @GET("/v1/events/{id}/pages")
    Call<List<Page>> getPages(@Path("id") String id);

    @GET("/v1/translations/{code}")
    Call<Map<String, String>> getTranslations(@Path("code") String code);

}
