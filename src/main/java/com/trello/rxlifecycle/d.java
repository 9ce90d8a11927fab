package com.trello.rxlifecycle;

import rx.c_2;

final class d
{
    static <T> c_2<T> a(c_2<T> lifecycle, final T event)
    {
        return lifecycle.f(new rx.b.e<T, Boolean>()
        {
            @Override
            public Boolean a(T lifecycleEvent)
            {
                // equals is called on the emitted value, so a null lifecycle event throws
                // NullPointerException.
                return lifecycleEvent.equals(event);
            }
        });
    }

    static <T> c_2<Boolean> a(c_2<T> lifecycle
        , final rx.b.e<T, T> correspondingEvents)
    {
        // Match up events from the past and present of the lifecycle,
        // false pairs are a potential wrong event,
        // true pairs are matching events
        return c_2.a(lifecycle.c(1).d(correspondingEvents), lifecycle.b(1), new rx.b.f<T, T, Boolean>()
        {
            @Override
            public Boolean b(T lifecyclePast, T lifecyclePresent)
            {
                // True means the present event equals the mapped past event.
                return lifecyclePresent.equals(lifecyclePast);
            }
        }).e(a_2.a_3).f(a_2.b);
    }
}
