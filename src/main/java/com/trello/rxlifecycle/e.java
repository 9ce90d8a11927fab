/*
 * Lets a source run until the lifecycle emits the event that corresponds to its first event. call
 * hands the shared lifecycle and the mapping function to d.a. That method maps the first lifecycle
 * event and compares the result with each later event, and takeUntil ends the source when that
 * signal emits.
 */
package com.trello.rxlifecycle;

import rx.Observable;

/**
 * Internal class handling the logic for corresponding event binding.
 */
final class e<T, R> implements Observable.Transformer<T, T> {
    final Observable<R> sharedLifecycle;
    final rx.functions.Func1<R, R> correspondingEvents;

    public e(Observable<R> sharedLifecycle, rx.functions.Func1<R, R> correspondingEvents) {
        this.sharedLifecycle = sharedLifecycle;
        this.correspondingEvents = correspondingEvents;
    }

    @Override
    public Observable<T> call(Observable<T> source) {
        return source.takeUntil(d.a(sharedLifecycle, correspondingEvents));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        e<?, ?> that = (e<?, ?>) o;

        // Equality and hashCode both use the two fields, so transformers with an equal lifecycle
        // and an equal function compare equal.
        if (!sharedLifecycle.equals(that.sharedLifecycle)) return false;
        return correspondingEvents.equals(that.correspondingEvents);
    }

    @Override
    public int hashCode() {
        int result = sharedLifecycle.hashCode();
        result = 31 * result + correspondingEvents.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "UntilCorrespondingEventObservableTransformer{" +
                "sharedLifecycle=" + sharedLifecycle +
                ", correspondingEvents=" + correspondingEvents +
                '}';
    }
}
