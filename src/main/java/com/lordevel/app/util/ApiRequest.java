package com.lordevel.app.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * <p>Starts a request chain: emits one fresh, mutable parameter map per subscription, which the
 * presenter fills and hands to an ApiService call.</p>
 */
public class ApiRequest {

    public static Observable<Map<String, Object>> createRequest() {
        return Observable.fromCallable(new Callable<Map<String, Object>>() {
            @Override
            public Map<String, Object> call() {
                return new HashMap<>();
            }
        });
    }
}
