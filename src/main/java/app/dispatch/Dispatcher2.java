/*
 * Defines a dispatch action that takes no arguments and a factory interface for building it from a
 * transition target and an image result; the interface constant supplies a
 * RequestDispatcher.Factory as the default.
 */
package app.dispatch;

import coil.request.ImageResult;
import coil.transition.TransitionTarget;

public interface Dispatcher2 {
    void dispatch();

    interface DispatcherFactory {

        final class Sentinel {
            public static final Sentinel instance = new Sentinel();

            private Sentinel() {
            }
        }

        final DispatcherFactory factory = new RequestDispatcher.Factory();

        Sentinel sentinel = Sentinel.instance;

        Dispatcher2 create(TransitionTarget target, ImageResult request);
    }
}
