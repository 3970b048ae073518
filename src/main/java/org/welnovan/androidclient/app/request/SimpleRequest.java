/*
 * Lightweight GET-only request base. get() builds a request with only a User-Agent header and
 * sends it through the static client. The OkHttp callbacks parse the body and post a result,
 * ErrorDetails or failure to the main-thread handler. initClient() must run before get(); it
 * builds the client from the shared builder settings but keeps the platform default TLS. There is
 * no request signing and no activity routing, and cancellation is checked only when results are
 * delivered.
 */
package org.welnovan.androidclient.app.request;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Callback;
import okhttp3.Response;

import org.welnovan.androidclient.app.analytics.AnalyticsEvents;
import org.welnovan.androidclient.app.analytics.AtomAnalytics;

public abstract class SimpleRequest<T> implements Callback {

    public static final String TAG = SimpleRequest.class.toString();
    /**
     * Stays null until initClient() runs; get() and every scheduled retry use it.
     */
    public static okhttp3.OkHttpClient client;
    public okhttp3.Request request;
    public boolean cancelled;
    public boolean inProgress;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts retries scheduled on this instance; it is never reset and is capped at three.
     */
    public int retryCount;

    private okhttp3.Request.Builder buildHeaders() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.addHeader("User-Agent", buildUserAgent());
        return builder;
    }

    /**
     * Uses the same format as BaseRequest's user agent, for example "Atom/5.11.0.1349 (Android;
     * Maker M1; SDK30)".
     */
    public static String buildUserAgent() {
        return String.format(
                Locale.US,
                "Atom/%s (Android; %s %s; SDK%d)",
                "5.11.0.1349",
                sanitize(Build.MANUFACTURER),
                sanitize(Build.MODEL),
                Build.VERSION.SDK_INT
        );
    }

    @Override
     public void onFailure(okhttp3.Call call, IOException e) {
        inProgress = false;
        // Posted even after cancel; deliverFailure then drops it.
        postFailure(call.request().url().toString());
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        // The 5xx body is discarded without being read, and Retry-After is not consulted. When no
        // retry is allowed, SERVER_ERROR is posted with an empty description.
        if (response.code() >= 500) {
            response.close();
            if (!shouldRetry()) {
                inProgress = false;
                postError(new ErrorDetails("SERVER_ERROR", ""));
            }
        } else {
            inProgress = false;
            try {
                JsonReader reader = new JsonReader(response.body().charStream());
                if (response.isSuccessful()) {
                    postResult(parseResponse(reader));
                } else if (response.code() >= 400) {
                    postError(parseError(reader));
                }
                reader.close();
            } catch (IOException e) {
                if (!shouldRetry()) {
                    postError(new ErrorDetails("SERVER_ERROR", ""));
                }
            } catch (IllegalStateException ise) {
                // Malformed response bodies are reported as SERVER_ERROR
                postError(new ErrorDetails("SERVER_ERROR", ""));
            } finally {
                response.close();
            }
        }
    }

    /**
     * Keeps printable ASCII (32 to 126) and turns every other char into a space; null or empty
     * gives "".
     */
    public static String sanitize(String headerValue) {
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

    public static class ErrorDetails {
        public String code;
        public String description;

        public ErrorDetails() {
        }

        public ErrorDetails(String code, String description) {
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
    }

    public final void postFailure(final String url) {
        handler.post(new Runnable() {
            @Override
             public void run() {
                deliverFailure(url);
            }
        });
    }

    public final void postError(final ErrorDetails error) {
        handler.post(new Runnable() {
            @Override
             public void run() {
                deliverError(error);
            }
        });
    }

    public final void postResult(final T result) {
        handler.post(new Runnable() {
            @Override
             public void run() {
                deliverResult(result);
            }
        });
    }

    public abstract T parseResponse(JsonReader reader);


    /**
     * Allows at most three retries, for GET only and never after cancel. When a retry is allowed
     * it bumps the count and schedules the retry, which waits 200, 400 or 800 ms.
     */
    public final boolean shouldRetry() {
        if (cancelled) {
            return false;
        }

        if (retryCount >= 3 || request == null || request.method() == null || !request.method().equals("GET")) {
            return false;
        }

        retryCount++;
        scheduleRetry(retryCount);
        return true;
    }

    public final void scheduleRetry(int i) {
        handler.postDelayed(new Runnable() {
            @Override
             public void run() {
                // Resends the same request object, headers included, with this instance as the
                // callback.
                client.newCall(request).enqueue(SimpleRequest.this);
            }
        }, (long) (Math.pow(2, i) * 100));
    }

    public static void initClient() {
        // Passing nulls keeps the platform default TLS.
        client = BaseRequest.createClientBuilder(null, null).build();
    }

    public abstract void onSuccess(T result);

    @SuppressWarnings("unused")
    public void onNoNetwork(final String url) {
    }

    /**
     * @param error the error returned by the server
     * @return true to cancel default error handling
     */
    @SuppressWarnings("WeakerAccess")
    public boolean handleError(final ErrorDetails error) {
        return false;
    }

    public void get(String url) {
        request = buildHeaders().url(url).get().build();
        inProgress = true;
        client.newCall(request).enqueue(this);
    }

    /**
     * Unhandled errors go to the "AdHits_prod" tracker as an "Unexpected" Error hit with the code
     * and description.
     */
    public final void deliverError(ErrorDetails error) {
        if (cancelled) {
            return;
        }

        if(!handleError(error)) {
            //noinspection ConstantConditions
            AtomAnalytics.getTracker("AdHits_prod").dispatch((new AnalyticsEvents.PageViewHit())
                    .setAction("Error")
                    .setLabel("Unexpected")
                    .setStringValue(error.getCode())
                    .putStringValue("value2", error.getDescription()).toMap());
        }

    }

    public final void deliverFailure(final String url) {
        if (cancelled) {
            return;
        }

        onNoNetwork(url);
    }

    public final void deliverResult(T result) {
        if (cancelled) {
            return;
        }
        onSuccess(result);
    }

    /**
     * Reads only code and description from a JSON object and skips every other field. A body that
     * is not an object throws IllegalStateException, which onResponse reports as SERVER_ERROR.
     */
    public final ErrorDetails parseError(JsonReader reader) throws IOException {
        ErrorDetails error = new ErrorDetails();

        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "code":
                    error.setCode(reader.nextString());

                    break;
                case "description":
                    error.setDescription(reader.nextString());

                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return error;
    }
}
