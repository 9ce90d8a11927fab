/*
 * Stores the view and the activity or fragment that subclass presenters call into.
 */
package com.lordevel.app.presenter;

public class BasePresenter<V, T> {

    protected V view;

    protected T activity;

    public BasePresenter(V v, T t) {
        this.view = v;
        this.activity = t;
    }
}
