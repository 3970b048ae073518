/*
 * Scans with a seed: each item is folded into an accumulator, and the value held before that item
 * is emitted. For example, with seed 0, a summing accumulator and items 1 and 2, it emits 0 and
 * then 1. On completion it passes the final value, 3, to complete().
 */
package io.reactivex.internal.operators.flowable;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscribers.SinglePostCompleteSubscriber;

import org.reactivestreams.Subscriber;

/**
 * @param <T> the value type
 * @param <R> the result and accumulator type
 */
public final class FlowableScanSeed$ScanSeedSubscriber<T, R> extends SinglePostCompleteSubscriber<T, R> {
    public static final long serialVersionUID = -1776795561228106469L;

    public final BiFunction<R, ? super T, R> accumulator;

    public FlowableScanSeed$ScanSeedSubscriber(Subscriber<? super R> actual, BiFunction<R, ? super T, R> accumulator, R value) {
        super(actual);
        this.accumulator = accumulator;
        this.value = value;
    }

    @Override
    public void onNext(T t) {
        R v = value;

        R u;
        try {
            u = ObjectHelper.requireNonNull(accumulator.apply(v, t), "The accumulator returned a null value");
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Upstream is cancelled before the error is signalled so that no further items reach
            // the accumulator.
            s.cancel();
            onError(ex);
            return;
        }
        value = u;
        produced++;
        // The value from before this item is sent, so the first emission is the seed.
        actual.onNext(v);
    }

    @Override
    public void onComplete() {
        complete(value);
    }

    @Override
    public void onError(Throwable t) {
        // The accumulated value is cleared before the error goes downstream.
        value = null;
        actual.onError(t);
    }
}
