/*
 * Retrofit description of the HTTP endpoints, each a Kotlin suspend function. Annotated paths have
 * no leading slash, so they resolve against the base URL Retrofit was built with. Session-scoped
 * calls carry the session id in a request header, and bodies are serialized by the converter
 * configured on the Retrofit instance.
 */
package com.raltetia.network.api;

import com.raltetia.network.model.NetworkExperienceResponse;
import com.raltetia.network.model.diagnostic.DiagnosticRequest;

import eventrequests.EventRequestResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timings.TimingsPayload;

public interface RoktApi {
  @HEAD
  Object headUrl(@Url
  String url, Continuation<? super Response<Void>> $completion);

  @GET("v1/init")
  Object fetchInit(Continuation<? super InitResponse> continuation);

  @POST("v1/experiences")
  Object fetchExperiences(@Header("rokt-session-id")
  String sessionId, @Body
  LayoutRequest requestBody,
  Continuation<? super Response<NetworkExperienceResponse>> continuation);

  @POST("v2/events")
  Object sendEvents(@Header("rokt-session-id")
  String sessionId, @Body
  List<EventRequestResult> requestBody,
  Continuation<? super Unit> continuation);

  @POST("v1/diagnostics")
  Object sendDiagnostics(@Header("rokt-session-id")
  String sessionId, @Body
  DiagnosticRequest requestBody,
  Continuation<? super Unit> continuation);

  @GET
  @Streaming
  Object downloadFile(@Url
  String url, Continuation<? super ResponseBody> $completion);

  /**
   * Besides the three headers taken from arguments, every timings request also gets a fixed
   * integration-type header.
   */
  @Headers({"rokt-integration-type: msdk"})
  @POST("v1/timings")
  Object sendTimings(@Header("rokt-session-id")
  String sessionId,
  @Header("rokt-page-id")
  String sessionPageId,
  @Header("rokt-page-instance-guid")
  String pageInstanceGuid, @Body
  TimingsPayload payload,
  Continuation<? super Unit> continuation);
}
