/*
 * Declares the two HTTP calls the app makes: reading its settings by package name and posting a
 * user suggestion.
 */
package com.norvitix.toplami.networking;

import com.norvitix.toplami.model.AdResponseModel;
import com.norvitix.toplami.model.SuggestionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface that contains the API endpoints
 */
public interface RestAPI {
    /**
     * The package name goes into the URL path; the body maps to AdResponseModel.
     */
    @GET("api/applications/{packagename}")
    Call<AdResponseModel> fetchAppDetails(@Path("packagename") String packageName);

    /**
     * Sends the four values as form fields; image travels as a plain string field.
     */
    @FormUrlEncoded
    @POST("api/suggestions/store")
    Call<SuggestionResponse> sendSuggestion(@Field("package_name") String packageName, @Field("message_title") String messageTitle,
                                            @Field("message") String message, @Field("image") String image);
}
