package com.lyft.lyftbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lyft.networking.ApiConfig;
import com.lyft.networking.apiObjects.CostEstimate;
import com.lyft.networking.apiObjects.Eta;

import java.io.IOException;

/**
 * Stand-in for the Lyft SDK's ride button (ride share is a service that is not rebuilt here): it
 * keeps its settings, and load() reports to the callback that the service can't be reached.
 */
public class LyftButton extends FrameLayout {
    private ApiConfig apiConfig;
    private RideParams rideParams;
    private ResultLoadedCallback callback;

    public LyftButton(Context context) {
        super(context);
    }

    public LyftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApiConfig(ApiConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public void setRideParams(RideParams rideParams) {
        this.rideParams = rideParams;
    }

    public void setResultLoadedCallback(ResultLoadedCallback callback) {
        this.callback = callback;
    }

    public void load() {
        if (callback != null) {
            callback.onFailure(new IOException("ride-share service not reachable"));
        }
    }

    public interface ResultLoadedCallback {
        void onSuccess(Eta eta);

        void onSuccess(CostEstimate costEstimate);

        void onFailure(Throwable t);
    }
}
