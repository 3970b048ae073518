package app.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class ObservableBase<T> extends Observable<T> {
    /**
     * Subclasses decide how an Observer is fed; nothing here does it.
     */
    public abstract void subscribeActual(Observer<? super T> observer);
}
