package app.startup;

import android.content.Context;

public interface Initializer {

    public static final Holder HOLDER = Holder.INSTANCE;

    public static final class Holder {
        public static DefaultInitializer cachedInstance;
        public static final Holder INSTANCE = new Holder();

        private Holder() {
        }

        // Returns the cached instance, or a new one when none has been set
        public final DefaultInitializer getOrCreate() {
            DefaultInitializer cached = cachedInstance;
            if (cached != null) {
                return cached;
            }
            // cachedInstance is never assigned here, so while it stays null every call returns a
            // separate new instance.
            return new DefaultInitializer();
        }
    }

    void initialize(Context context);
}
