package com.trello.rxlifecycle;

import rx.Observable;

final class d
{
    static <T> Observable<T> a(Observable<T> lifecycle, final T event)
    {
        return lifecycle.takeFirst(new rx.functions.Func1<T, Boolean>()
        {
            @Override
            public Boolean call(T lifecycleEvent)
            {
                // equals is called on the emitted value, so a null lifecycle event throws
                // NullPointerException.
                return lifecycleEvent.equals(event);
            }
        });
    }

    static <T> Observable<Boolean> a(Observable<T> lifecycle
        , final rx.functions.Func1<T, T> correspondingEvents)
    {
        // Match up events from the past and present of the lifecycle,
        // false pairs are a potential wrong event,
        // true pairs are matching events
        return Observable.combineLatest(lifecycle.take(1).map(correspondingEvents), lifecycle.skip(1), new rx.functions.Func2<T, T, Boolean>()
        {
            @Override
            public Boolean call(T lifecyclePast, T lifecyclePresent)
            {
                // True means the present event equals the mapped past event.
                return lifecyclePresent.equals(lifecyclePast);
            }
        }).onErrorReturn(Functions.RESUME_FUNCTION).takeFirst(Functions.SHOULD_COMPLETE);
    }
}
