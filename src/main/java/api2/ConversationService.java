/*
 * Declares Retrofit endpoints that log a user in to and out of an app. They use the form Kotlin
 * suspend functions take when seen from Java: each method ends with a Continuation and returns
 * Object. Both post JSON bodies and pass the Authorization header unchanged.
 */
package api2;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import usermodel.LoginRequestBody;
import usermodel.LogoutRequestBody;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import zendesk.conversationkit.android.internal.rest.model.e_2;

public interface ConversationService {
    @POST("v2/apps/{appId}/appusers/{appUserId}/logout")
    @Headers({"Content-Type:application/json"})
    Object logoutUser(
            @Path("appId") String appId,
            @Path("appUserId") String appUserId,
            @Header("Authorization") String authorization,
            @Body LogoutRequestBody body,
            Continuation<? super Unit> continuation
    );

    /**
     * Only logout carries the app user id in its path, while login identifies the app alone; the
     * login result reaches the caller as e_2 through the continuation.
     */
    @POST("v2/apps/{appId}/login")
    @Headers({"Content-Type:application/json"})
    Object loginUser(
            @Path("appId") String appId,
            @Header("Authorization") String authorization,
            @Body LoginRequestBody body,
            Continuation<? super e_2> continuation
    );
}
