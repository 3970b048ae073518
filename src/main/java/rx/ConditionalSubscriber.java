/*
 * FlowableSubscriber that also offers tryOnNext, which returns a boolean per item.
 */
package rx;

public interface ConditionalSubscriber<T> extends io.reactivex.FlowableSubscriber<T> {
    boolean tryOnNext(T t);
}
