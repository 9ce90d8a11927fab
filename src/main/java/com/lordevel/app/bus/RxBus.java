package com.lordevel.app.bus;

import rx.c_2;
import rx.subjects.PublishSubject;
import rx.subjects.b;
import rx.subjects.c;

public class RxBus {

    private static volatile RxBus instance;
    private final c<Object, Object> bus;

    public RxBus() {
        bus = new b<>(PublishSubject.h());
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance
     * once they skip the lock.
     */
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

    public <T> c_2<T> toObservable(Class<T> tClass) {
        return bus.b(tClass);
    }

    public void post(Object o) {
        bus.b(o);
    }

}
