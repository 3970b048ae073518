/*
 * Routes a finished image result to a transition target. A success result passes its drawable to
 * onSuccess, and an error result passes its drawable to onError. The nested Factory builds a new
 * dispatcher for each target and result pair.
 */
package app.dispatch;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import coil.transition.TransitionTarget;

public final class RequestDispatcher implements Dispatcher2 {

    public final TransitionTarget target;
    public final ImageResult request;

    public RequestDispatcher(TransitionTarget target, ImageResult request) {
        this.target = target;
        this.request = request;
    }

    @Override
    public void dispatch() {
        // Only SuccessResult and ErrorResult trigger a callback; any other ImageResult subtype is dropped silently.
        if (request instanceof SuccessResult) {
            target.onSuccess(((SuccessResult) request).getDrawable());
        } else if (request instanceof ErrorResult) {
            target.onError(request.getDrawable());
        }
    }

    public static final class Factory implements DispatcherFactory {
        @Override
        public Dispatcher2 create(TransitionTarget target, ImageResult request) {
            // Each call returns a fresh dispatcher; nothing is cached or shared between calls.
            return new RequestDispatcher(target, request);
        }

        @Override
        public boolean equals(Object o) {
            // Equality depends only on type, so any two Factory instances compare equal; hashCode
            // uses the class hash to stay consistent with that.
            return o instanceof Factory;
        }

        @Override
        public int hashCode() {
            return Factory.class.hashCode();
        }
    }
}
