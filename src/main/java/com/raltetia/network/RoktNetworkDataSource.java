/*
 * Declares the suspend operations used to reach the remote API: the init call, the experience
 * layout fetch, uploads of events, diagnostics and timings, and HEAD checks and file downloads by
 * absolute URL. Each Continuation parameter makes the method a Kotlin suspend function. The
 * sessionId arguments line up with the session header that the Retrofit API interface sends.
 */
package com.raltetia.network;

import com.raltetia.network.api.LayoutRequest;
import com.raltetia.network.model.diagnostic.DiagnosticRequest;

import com.raltetia.network.api.InitResponse;
import com.raltetia.network.model.NetworkExperienceResponse;

import eventrequests.EventRequestResult;

import retrofit2.http.Url;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timings.TimingsPayload;

/**
 * Data source for Rokt Network Operations
 */
public interface RoktNetworkDataSource {
  Object fetchInit(Continuation<? super InitResponse> $completion);

  /**
   * Unlike the Retrofit interface, this takes the body before sessionId and yields the parsed
   * response directly rather than a Response wrapper.
   */
  Object fetchExperiences(LayoutRequest requestBody, String sessionId, Continuation<? super NetworkExperienceResponse> $completion);

  Object sendEvents(List<EventRequestResult> requestBody, String sessionId, Continuation<? super kotlin.Unit> $completion);

  Object sendDiagnostics(DiagnosticRequest requestBody, String sessionId, Continuation<? super kotlin.Unit> $completion);

  Object headUrl(@Url String url, Continuation<? super Response<Void>> $completion);

  Object downloadFile(@Url String url, Continuation<? super ResponseBody> $completion);

  Object sendTimings(TimingsPayload timingsPayload, String sessionId, String pageId, String instanceGuid, Continuation<? super kotlin.Unit> $completion);
}
