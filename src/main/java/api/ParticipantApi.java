/*
 * Declares the HTTP calls the participant client makes, as Retrofit suspend functions seen from
 * Java: each method takes a trailing Continuation and returns Object, which is either the result
 * or a suspension marker. Each result is a Retrofit Response, so callers can check the status code
 * and the error body before reading the typed body, which is absent on failure. The help-request
 * group works on a single path, with POST to create, PUT to update and DELETE to remove.
 */
package api;

import com.velrolio.participants.models.ApiResponse;
import com.velrolio.participants.models.ChatResponse;
import com.velrolio.participants.models.remote.AlertHelpRequestData;
import com.velrolio.participants.models.remote.AlertHelpRequestReceivedData;
import com.velrolio.participants.models.remote.ConfigDataResult;
import com.velrolio.participants.models.remote.EventData;
import com.velrolio.participants.models.remote.LoginData;
import com.velrolio.participants.models.remote.LoginResultData;
import com.velrolio.participants.models.remote.UserData;
import com.velrolio.participants.models.remote.ZoneResultData;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ParticipantApi {
    @POST("participant/auth")
    @Nullable
    Object login(@Body @NotNull LoginData loginData, @NotNull Continuation<? super Response<LoginResultData>> continuation);

    @PUT("participant/profile")
    @Nullable
    Object updateProfile(@Body @NotNull UserData userData, @NotNull Continuation<? super Response<UserData>> continuation);

    @GET("participant/profile")
    @Nullable
    Object getProfile(@NotNull Continuation<? super Response<UserData>> continuation);

    @GET("participant/configuration")
    @Nullable
    Object getConfiguration(@NotNull Continuation<? super Response<ConfigDataResult>> continuation);

    /**
     * The eventId is substituted into the path, so eventId 7 requests events/7/safe_zones.
     */
    @GET("events/{eventId}/safe_zones")
    @Nullable
    Object getSafeZones(@Path("eventId") int eventId, @NotNull Continuation<? super Response<ZoneResultData>> continuation);

    @GET("events")
    @Nullable
    Object getEvents(@NotNull Continuation<? super Response<EventData>> continuation);
    @POST("participant/help_requests")
    @Nullable
    Object createHelpRequest(@Body @NotNull AlertHelpRequestData helpRequest,
                                         @NotNull Continuation<? super Response<AlertHelpRequestReceivedData>> continuation);

    @PUT("participant/help_requests")
    @Nullable
    Object updateHelpRequest(@Body @NotNull AlertHelpRequestData helpRequest,
                             @NotNull Continuation<? super Response<AlertHelpRequestReceivedData>> continuation);

    /**
     * Sends neither a body nor parameters, so only the path and the verb select what is removed.
     */
    @DELETE("participant/help_requests")
    @Nullable
    Object deleteHelpRequest(@NotNull Continuation<? super Response<AlertHelpRequestReceivedData>> continuation);


    @GET("participant/help_requests/messages")
    @Nullable
    Object getHelpRequestMessages(@NotNull Continuation<? super Response<ChatResponse>> continuation);

    /**
     * The message travels URL-encoded in the query string rather than in a request body.
     */
    @POST("participant/help_requests/message")
    @Nullable
    Object sendHelpRequestMessage(@Query("message") @NotNull String message,
                                    @NotNull Continuation<? super Response<ApiResponse>> continuation);

}
