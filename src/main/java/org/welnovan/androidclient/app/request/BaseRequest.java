/*
 * Base for asynchronous JSON API calls over OkHttp. A subclass calls a verb method with a path
 * relative to getUrl(), and the built Request is stored so a retry can resend it. OkHttp answers
 * on its own threads in onResponse or onFailure, which parse the body and post a result,
 * RequestError or failure to the main-thread handler. The deliver methods then route it to
 * subclass hooks, the attached activity or an analytics hit, unless cancel() has set cancelled.
 * initialize() must run first, because every verb method uses the static clients it builds.
 */
package org.welnovan.androidclient.app.request;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.welnovan.androidclient.app.AppResources;
import org.welnovan.androidclient.app.activities.BaseActivity;
import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;
import org.welnovan.androidclient.app.application.WelnoVan;
import org.welnovan.androidclient.app.models.customer.CustomerSession;
import org.welnovan.androidclient.app.models.customer.DeviceLocation;

import okhttp3.internal.Util;

public abstract class BaseRequest<T> implements Callback {
    /**
     * Content type for every POST or PUT that has a JSON body.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Static clients stay null until initialize(Context) runs. get() and retries use client, and
     * the other verbs use gzipClient; both are built from the same settings, so both gzip request
     * bodies.
     */
    public static OkHttpClient client;
    public static OkHttpClient gzipClient;


    /**
     * Optional format for getUrl with one %s for the API version; null falls back to the built-in
     * base.
     */
    public static String urlFormat = null;
    public String apiVersion = "v1";
    /**
     * Last request built by a verb method; retry() resends it, so it must stay set while a retry
     * is pending.
     */
    public Request request;
    public Call call;
    /**
     * Set before enqueueing and cleared once a response or failure is handled; a pending 5xx retry
     * leaves it true.
     */
    public boolean inProgress;
    public boolean cancelled;
    /**
     * Optional screen that receives unhandled errors; deliveries skip it while it is finishing and
     * then drop the reference.
     */
    public BaseActivity activity;
    /**
     * Every result, error and failure is posted here so that delivery runs on the main thread, not
     * on an OkHttp dispatcher thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts retries scheduled on this instance and is never reset, so once three have run, later
     * GETs through the same instance get no retries.
     */
    public int retryCount;

    public enum RequestType {
        PUT,
        POST,
        GET,
        DELETE
    }

    /**
     * Keeps printable ASCII (codes 32 to 126) and turns any other char into a space, so device
     * strings can go in a header; null or empty gives an empty string. Example: "Café" becomes
     * "Caf ".
     */
    private static String sanitize(String headerValue) {
        if (!TextUtils.isEmpty(headerValue)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < headerValue.length(); i++) {
                char c = headerValue.charAt(i);
                if (c > 31 && c < 127) {
                    sb.append(c);
                } else {
                    sb.append(' ');
                }
            }
            return sb.toString();
        }
        return "";
    }

    private void postFailure(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverFailure(url);
            }
        });
    }

    public final void postError(final RequestError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverError(error);
            }
        });
    }

    private void postResult(final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverResult(result);
            }
        });
    }

    /**
     * Runs on an OkHttp thread with a reader on a 2xx body. An IOException thrown here may lead to
     * a GET retry, and an IllegalStateException is reported as SERVER_ERROR.
     */
    public abstract T parseResponse(JsonReader reader)throws IOException;

    /**
     * Decides on a retry and schedules it when the answer is yes. There is no retry after cancel,
     * while the activity is finishing, or when the server sent a Retry-After other than "0". Only
     * GETs are retried, at most three times.
     */
    public final boolean shouldRetry(Response response) {
        if(cancelled) {
            return false;
        }

        if (this.activity != null && this.activity.isFinishing()) {
            return false;
        }

        if(response.header("Retry-After") != null && !"0".equalsIgnoreCase(response.header("Retry-After"))) {
            return false;
        }

        if (retryCount < 3 && request != null && request.method() != null && request.method().equals("GET")) {
            // The incremented count sets the delay: retries 1, 2 and 3 wait 200, 400 and 800 ms.
            scheduleRetry(++retryCount);
            return true;
        }

        return false;
    }

    private void scheduleRetry(int i) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                retry();
            }
        }, (long) (Math.pow(2, i) * 100));
    }

    public final void retry() {
        // Each retry is a new Call on client with this object as the callback; call still points
        // at the first Call.
        client.newCall(request).enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only the URL is passed on; the exception itself is dropped.
        inProgress = false;
        if (!cancelled) {
            postFailure(call.request().url().toString());
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (cancelled) {
            response.close();
            return;
        }
        // Server errors are retried when allowed. Otherwise the body is read as an error object,
        // and an unreadable body becomes SERVER_ERROR with a description of the status code, a
        // colon and the URL, such as "503:" followed by the URL.
        if (response.code() >= 500) {
            if (!shouldRetry(response)) {
                inProgress = false;
                try {
                    JsonReader reader = new JsonReader(response.body().charStream());
                    postError(parseError(reader));
                    reader.close();
                } catch (IOException | IllegalStateException e) {
                    postError(new RequestError("SERVER_ERROR", response.code() + ":" + response.request().url()));
                } finally {
                    response.close();
                }
            } else {
                // A retry is pending, so inProgress stays true and nothing is delivered yet.
                response.close();
            }
        } else {
            inProgress = false;
            try {
                JsonReader reader = new JsonReader(response.body().charStream());
                // A response that is neither successful nor 400 or higher is consumed without any
                // callback.
                if (response.isSuccessful()) {
                    postResult(parseResponse(reader));
                } else if (response.code() >= 400) {
                    postError(parseError(reader));
                }
                reader.close();
            } catch (IOException e) {
                // An I/O error while reading can lead to a retry. For any method other than GET,
                // shouldRetry returns false and SERVER_ERROR is posted.
                if (!shouldRetry(response)) {
                    postError(new RequestError("SERVER_ERROR", response.code() + ":" + response.request().url()));
                }
            } catch (IllegalStateException e) {
                // Malformed response bodies are reported as SERVER_ERROR
                postError(new RequestError("SERVER_ERROR", response.code() + ":" + response.request().url()));
            } finally {
                response.close();
            }
        }
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getApiVersion() {
        return this.apiVersion;
    }

    /**
     * Goes through the signing path with an empty body, so bodyless requests are still signed
     * whenever the session has a token and key.
     */
    public final Request.Builder createRequestBuilder(RequestType requestType, String url) {
        return createSignedRequestBuilder(requestType, url, null);
    }

    /**
     * The four signature headers are added only when the session holds both an auth token and a
     * private key. The request signature covers the verb name, the full URL, the body (empty when
     * null) and a fresh timestamp. The device signature covers the device id and ad id, each empty
     * when null. header() replaces any earlier value with the same name.
     */
    public final Request.Builder createSignedRequestBuilder(RequestType requestType, String url, String json) {
        Request.Builder requestBuilder = buildHeaders();

        if (CustomerSession.getInstance().getAuthToken() != null && CustomerSession.getInstance().getPrivateKey() != null) {
            String timestamp = RequestSigner.formatTimestamp(new Date());
            String signature = RequestSigner.sign(CustomerSession.getInstance().getPrivateKey(), CustomerSession.getInstance().getAuthToken(), requestType.name(), url, json == null ? "" : json, timestamp);
            String deviceHash = RequestSigner.signDevice(
                    CustomerSession.getInstance().getPrivateKey(),
                    WelnoVan.getAtomDeviceId() == null ? "" : WelnoVan.getAtomDeviceId(),
                    WelnoVan.getDeviceAdId() != null ? WelnoVan.getDeviceAdId() : ""
            );
            requestBuilder
                    .header("X-Atom-Signature", signature)
                    .header("X-Atom-Timestamp", timestamp)
                    .header("X-Atom-AuthToken", CustomerSession.getInstance().getAuthToken())
                    .header("X-Atom-DeviceSignature", deviceHash);
        }

        return requestBuilder.url(url);
    }

    /**
     * Every request gets User-Agent, session id and channel headers. Location headers are added
     * only when DeviceLocation has an instance, and the device and ad ids only when they are
     * non-empty.
     */
    public Request.Builder buildHeaders() {
        Request.Builder builder = new Request.Builder();

        builder.addHeader("User-Agent", buildUserAgent());
        builder.addHeader("X-MF-SessionId", CustomerSession.getAtomSessionId());
        builder.addHeader("X-Atom-Channel", "Android");

        if (DeviceLocation.getInstance() != null) {
            builder.addHeader("X-Atom-Lat", DeviceLocation.getInstance().getLatitude());
            builder.addHeader("X-Atom-Lon", DeviceLocation.getInstance().getLongitude());
        }

        if (!TextUtils.isEmpty(WelnoVan.getAtomDeviceId())) {
            builder.addHeader("X-Atom-DeviceId", WelnoVan.getAtomDeviceId());
        }

        if (!TextUtils.isEmpty(WelnoVan.getDeviceAdId())) {
            builder.addHeader("X-Atom-AdId", WelnoVan.getDeviceAdId());
        }

        return builder;
    }

    /**
     * Example: manufacturer "Maker", model "M1" and SDK 30 give "Atom/5.11.0.1349 (Android; Maker
     * M1; SDK30)".
     */
    private static String buildUserAgent() {
        return String.format(
                Locale.US,
                "Atom/%s (Android; %s %s; SDK%d)",
                "5.11.0.1349",
                sanitize(Build.MANUFACTURER),
                sanitize(Build.MODEL),
                Build.VERSION.SDK_INT
        );
    }

    /**
     * The dispatcher pool has no core threads, no thread limit and a SynchronousQueue, so each
     * call handed to it gets a thread at once, and idle threads end after 60 s. The gzip
     * interceptor is added to every client built here. The custom TLS setup applies only when both
     * arguments are non-null; otherwise the platform default stays.
     */
    public static OkHttpClient.Builder createClientBuilder(SSLSocketFactory serverSocketFactory, X509TrustManager trustManager)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false))))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new GzipRequestInterceptor());
        if (serverSocketFactory != null && trustManager != null)
        {
            builder.sslSocketFactory(serverSocketFactory, trustManager);
        }
        return builder;
    }

    /**
     * Builds a TLS context that trusts only what the given trust manager trusts. It returns null
     * if the context cannot be created or initialised, and createClientBuilder then keeps the
     * default TLS.
     */
    public static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            Log.e("BaseRequest", "Error creating TLS certificate", e);
        }

        return null;
    }

    /**
     * Loads a BKS key store from the raw truststore resource and wraps it in a default-algorithm
     * trust manager. Load and key store errors are logged and return null. A factory that does not
     * yield exactly one X509TrustManager throws IllegalStateException, which is not caught here.
     */
    public static X509TrustManager createTrustManager(Context context) {
        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");
            InputStream trustStoreStream = context.getResources().openRawResource(AppResources.raw.mytruststore);
            try {
                trustStore.load(trustStoreStream, "password".toCharArray());
            } finally {
                trustStoreStream.close();
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers: " + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            return trustManager;
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            Log.e("BaseRequest", "Error creating trust manager", e);
        }

        return null;
    }

    /**
     * Must run before any request. It builds two separate client instances with identical settings
     * from one trust manager and one socket factory.
     */
    public static void initialize(Context context) {
        X509TrustManager trustManager = createTrustManager(context);
        SSLSocketFactory socketFactory = createSocketFactory(trustManager);
        client = createClientBuilder(socketFactory, trustManager).build();
        gzipClient = createClientBuilder(socketFactory, trustManager).build();
    }


    /**
     * Compresses request bodies as they are streamed out, so the full compressed body is never
     * held in memory.
     */
    public static final class GzipRequestInterceptor implements Interceptor {
        public final RequestBody gzip(final RequestBody body) {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                // The compressed length is not known in advance
                @Override
                public long contentLength() {
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // Closing the gzip sink writes the gzip trailer; without it the compressed
                    // body would be incomplete.
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    gzipSink.close();
                }
            };
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Requests with no body, or that already carry Content-Encoding, pass through
            // unchanged. The empty byte body of a bodyless POST or PUT is not null, so it is
            // compressed too.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
                return chain.proceed(originalRequest);
            }

            Request compressedRequest = originalRequest
                    .newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(originalRequest.method(), gzip(originalRequest.body()))
                    .build();
            return chain.proceed(compressedRequest);
        }
    }

    /**
     * Fills urlFormat, or the built-in base, with the API version. Each verb appends its path with
     * no separator: with the default "v1", the path "/items" gives a URL ending in
     * "/api/v1/items".
     */
    public String getUrl() {
        return String.format(urlFormat == null ? "https://api.example/api/%s" : urlFormat, getApiVersion());
    }

    /**
     * A JSON body is sent as application/json and signed with that text, while null sends an empty
     * body signed as an empty string. call and inProgress are set before enqueueing so that
     * cancel() can reach the call.
     */
    public void post(String url, String json) {
        if (json != null) {
            request = createSignedRequestBuilder(RequestType.POST, getUrl() + url, json).post(RequestBody.create(JSON, json)).build();
        } else {
            request = createRequestBuilder(RequestType.POST, getUrl() + url).post(RequestBody.create(null, new byte[0])).build();
        }
        call = gzipClient.newCall(request);
        inProgress = true;
        call.enqueue(this);
    }

    /**
     * Blocking variant for worker threads. It returns OkHttp's Response, which the caller must
     * close, or null on an I/O error. It does not set call or inProgress and bypasses the
     * callbacks and retries.
     */
    public Response postSync(final String url, final String json) {
        if (json != null) {
            request = createSignedRequestBuilder(RequestType.POST, getUrl() + url, json).post(RequestBody.create(JSON, json)).build();
        } else {
            request = createRequestBuilder(RequestType.POST, getUrl() + url).post(RequestBody.create(null, new byte[0])).build();
        }

        try {
          return gzipClient.newCall(request).execute();
        } catch (IOException e) {
          return null;
        }
    }

    /**
     * Follows the same body and signing rules as post, with the PUT method.
     */
    public void put(String url, String json) {
        if (json != null) {
            request = createSignedRequestBuilder(RequestType.PUT, getUrl() + url, json).put(RequestBody.create(JSON, json)).build();
        } else {
            request = createRequestBuilder(RequestType.PUT, getUrl() + url).put(RequestBody.create(null, new byte[0])).build();
        }
        call = gzipClient.newCall(request);
        inProgress = true;
        call.enqueue(this);
    }

    /**
     * GET is the only verb sent through client, and the only one that shouldRetry will repeat.
     */
    public void get(String url) {
        request = createRequestBuilder(RequestType.GET, getUrl() + url).get().build();
        call = client.newCall(request);
        inProgress = true;
        call.enqueue(this);
    }

    /**
     * Signed as a bodyless request and sent through gzipClient; it is never retried.
     */
    public void delete(String url) {
        request = createRequestBuilder(RequestType.DELETE, getUrl() + url).delete().build();
        call = gzipClient.newCall(request);
        inProgress = true;
        call.enqueue(this);
    }

    /**
     * Only the first Call can be cancelled, because a retry's Call is not stored. The cancelled
     * flag is what keeps a later result from being delivered.
     */
    public void cancel() {
        cancelled = true;
        inProgress = false;
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public abstract void onSuccess(T result);

    /**
     * Runs on the main thread after a network failure, but only when handleError returns false.
     */
    @SuppressWarnings("unused")
    public void onNoNetwork(final String url) {
    }

    /**
     * Subclass hook that runs first on the main thread; returning true skips the activity and
     * analytics handling.
     */
    public boolean handleError(final RequestError error) {
        return false;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Tries handleError first, unless the activity is finishing, then activity.handleRequestError
     * if the activity is live. If neither handles the error, it sends an "Unexpected" Error
     * page-view hit with the code and description. The activity reference is cleared after every
     * delivery that is not cancelled.
     */
    public final void deliverError(RequestError error) {
        if (cancelled) {
            return;
        }

        boolean handled = !(this.activity != null && activity.isFinishing()) && handleError(error);
        if(!handled) {
            handled = activity != null && !activity.isFinishing() && activity.handleRequestError(error);
            if(!handled) {
                //noinspection ConstantConditions
                AtomAnalytics.getTracker("PageHits_prod").dispatch(new AnalyticsEvents.PageViewHit()
                                        .setAction("Error")
                                        .setLabel("Unexpected")
                                        .setStringValue(error.getCode())
                                        .putStringValue("value2", error.getDescription()).toMap()
                        );
            }
        }
        activity = null;
    }

    /**
     * Builds a "NoNetwork" error. onNoNetwork runs only when handleError declines, but a live
     * activity is notified either way, even if the subclass handled the error.
     */
    public final void deliverFailure(final String url) {
        if(cancelled) {
            return;
        }
        RequestError error = new RequestError("NoNetwork");
        if(!(this.activity != null && activity.isFinishing()) && !handleError(error)) {
            onNoNetwork(url);
        }

        if(activity != null && !activity.isFinishing()) {
            activity.handleRequestError(error);
        }

        activity = null;
    }

    /**
     * onSuccess is skipped while the attached activity is finishing; with no activity attached it
     * always runs.
     */
    public final void deliverResult(final T result) {
        if (cancelled) {
            return;
        }

        if (!(this.activity != null && activity.isFinishing())) {
            onSuccess(result);
        }
        activity = null;
    }

    /**
     * Reads a JSON object, taking code, description and extras.message and skipping every other
     * field; fields that are absent stay null. A body that is not an object throws
     * IllegalStateException, which onResponse turns into SERVER_ERROR.
     */
    public RequestError parseError(JsonReader reader) throws IOException {
        RequestError error = new RequestError();

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "code":
                    error.setCode(reader.nextString());
                    break;
                case "description":
                    error.setDescription(reader.nextString());
                    break;
                case "extras":
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if (name.equals("message")) {
                            error.setMessage(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return error;
    }

    /**
     * Error data posted to the main thread. Network failures carry only the code "NoNetwork", and
     * errors built locally use "SERVER_ERROR".
     */
    public static class RequestError {
        public String code;
        public String description;
        public String message;

        public RequestError() {
        }

        public RequestError(String code) {
            this.code = code;
        }

        public RequestError(String code, String description) {
            this.code = code;
            this.description = description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
