/*
 * Lets a source run until the lifecycle emits a given event. call passes the lifecycle and the
 * event to d.a, which takes the first lifecycle event equal to it, and takeUntil then ends the
 * source.
 */
package com.trello.rxlifecycle;

import rx.Observable;

/**
 * Internal class handling the unsubscription logic.
 */
final class f<T, R> implements Observable.Transformer<T, T> {
    final Observable<R> lifecycle;
    final R event;

    public f(Observable<R> lifecycle, R event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        return source.takeUntil(d.a(lifecycle, event));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        f<?, ?> that = (f<?, ?>) o;

        // Two transformers are equal when both their lifecycle and their event are equal, matching
        // hashCode, which mixes the same two fields.
        if (!lifecycle.equals(that.lifecycle)) return false;
        return event.equals(that.event);
    }

    @Override
    public int hashCode() {
        int result = lifecycle.hashCode();
        result = 31 * result + event.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UntilEventObservableTransformer{" +
                "lifecycle=" + lifecycle +
                ", event=" + event +
                '}';
    }
}
