package com.trello.rxlifecycle;

import rx.c_2;

/**
 * Internal class handling the logic for corresponding event binding.
 */
final class e<T, R> implements b<T> {
    final c_2<R> sharedLifecycle;
    final rx.b.e<R, R> correspondingEvents;

    public e(c_2<R> sharedLifecycle, rx.b.e<R, R> correspondingEvents) {
        this.sharedLifecycle = sharedLifecycle;
        this.correspondingEvents = correspondingEvents;
    }

    @Override
    public c_2<T> a(c_2<T> source) {
        // Every source this transformer is applied to is matched against the same stored lifecycle
        // and mapping function.
        return source.c(d.a(sharedLifecycle, correspondingEvents));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        e<?, ?> that = (e<?, ?>) o;

        // Equality needs equal lifecycles and equal mapping functions. A function class without
        // its own equals matches only the same instance.
        if (!sharedLifecycle.equals(that.sharedLifecycle)) return false;
        return correspondingEvents.equals(that.correspondingEvents);
    }

    @Override
    public int hashCode() {
        int result = sharedLifecycle.hashCode();
        // The hash combines both fields with multiplier 31, so it stays consistent with equals.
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
