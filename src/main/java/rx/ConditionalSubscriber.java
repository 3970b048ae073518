package rx;

public interface ConditionalSubscriber<T> extends io.reactivex.g_2<T> {
    /**
     * Unlike a plain push, the boolean reports whether the item was taken.
     */
    boolean tryOnNext(T t);
}
