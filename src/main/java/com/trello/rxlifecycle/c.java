package com.trello.rxlifecycle;

import com.trello.rxlifecycle.internal.Preconditions;

import rx.Observable;

/**
 * Helpers that bind an observable sequence to a lifecycle sequence.
 */
public class c
{
    /**
     * Binds a sequence to a lifecycle, completing it once the lifecycle emits the given event.
     *
     * @param lifecycle the lifecycle sequence
     * @param event     the event which should conclude notifications from the source
     * @param <T>       the type of the bound sequence
     * @param <R>       the lifecycle sequence type
     * @return a reusable transformer that ends the source on the given event
     */
    public static <T, R> Observable.Transformer<T, T> a(final Observable<R> lifecycle, final R event)
    {
        // The lifecycle and event arguments are checked before f is built, so the transformer it
        // returns holds both.
        Preconditions.checkNotNull(lifecycle, "lifecycle == null");
        Preconditions.checkNotNull(event, "event == null");
        // Transformers built from equal lifecycles and equal events compare equal, because f
        // defines equals and hashCode over both fields.
        return new f<>(lifecycle, event);
    }

    /**
     * Binds a sequence to a lifecycle, using a function that maps the first lifecycle event
     * to the event that should end the source.
     *
     * @param lifecycle           the lifecycle sequence
     * @param correspondingEvents a function mapping events from the lifecycle to the events
     *                            that conclude notifications from the source
     * @param <T>                 the type of the bound sequence
     * @param <R>                 the lifecycle sequence type
     * @return a reusable transformer that ends the source on the corresponding event
     */
    public static <T, R> Observable.Transformer<T, T> a(final Observable<R> lifecycle, final rx.functions.Func1<R, R> correspondingEvents)
    {
        Preconditions.checkNotNull(lifecycle, "lifecycle == null");
        Preconditions.checkNotNull(correspondingEvents, "correspondingEvents == null");
        // Unlike the first overload, e is given lifecycle.share() rather than the lifecycle itself.
        return new e<>(lifecycle.share(), correspondingEvents);
    }
}
