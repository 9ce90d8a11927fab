/*
 * Process-wide event bus: post pushes any object into a serialized publish subject, and
 * toObservable gives each subscriber only the posted objects of the requested class. Subscribers
 * receive only events posted after they subscribe.
 */
package com.lordevel.app.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {

    private static volatile RxBus instance;
    private final Subject<Object, Object> bus;

    public RxBus() {
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }

        return instance;
    }

    public <T> Observable<T> toObservable(Class<T> tClass) {
        return bus.ofType(tClass);
    }

    public void post(Object o) {
        bus.onNext(o);
    }

}
