package app.dispatch;

import coil.request.e_2;
import coil.request.i_2;
import coil.request.p_2;

public final class RequestDispatcher implements Dispatcher2 {

    public final ElementWrapper target;
    public final i_2 request;

    public RequestDispatcher(ElementWrapper target, i_2 request) {
        this.target = target;
        this.request = request;
    }

    @Override
    public void dispatch() {
        // Only p_2 and e_2 requests trigger a callback; any other i_2 subtype is dropped silently.
        if (request instanceof p_2) {
            target.onSuccess(((p_2) request).a());
        } else if (request instanceof e_2) {
            target.onError(request.a());
        }
    }

    /**
     * The factory holds no state, so any two instances are equal and share one hash code.
     */
    public static final class Factory implements DispatcherFactory {
        @Override
        public Dispatcher2 create(ElementWrapper target, i_2 request) {
            return new RequestDispatcher(target, request);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Factory;
        }

        @Override
        public int hashCode() {
            return Factory.class.hashCode();
        }
    }
}
