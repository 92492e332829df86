/*
 * Keeps a list of observers and calls onChanged on each one with a given value, in registration
 * order.
 */
package com.garverix.utils;

import java.util.LinkedList;
import java.util.List;

public class QzObservable<T> {
    private List<IObserver<T>> list = new LinkedList<>();

    public interface IObserver<T> {
        void onChanged(T t);
    }

    public void addObserver(IObserver<T> observer) {
        synchronized (this) {
            list.add(observer);
        }
    }

    public void removeObserver(IObserver<T> observer) {
        synchronized (this) {
            list.remove(observer);
        }
    }

    public void callChanged(T t) {
        synchronized (this) {
            // Notification runs while holding the lock, so add or remove calls from other threads
            // wait until every observer has been called.
            for (IObserver<T> observer : list) {
                observer.onChanged(t);
            }
        }
    }
}
