package co.lorbemex.android;

import android.app.Service;
import android.os.Binder;

/** What a bound SDK service hands its screen: the service itself. */
public class ServiceBinder extends Binder {
    private final Service service;

    public ServiceBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
