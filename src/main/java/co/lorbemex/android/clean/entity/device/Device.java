package co.lorbemex.android.clean.entity.device;

/** This installation of the host app, as the chat service names it to the backend. */
public class Device {
    private final String id;

    public Device(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
