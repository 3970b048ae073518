/*
 * RxJava Observable base that carries a key set once at construction.
 */
package app.rx;

import io.reactivex.Observable;

public abstract class KeyedObservable<K, T> extends Observable<T> {

    public final K key;

    public KeyedObservable(K key) {
        this.key = key;
    }
}
