/*
 * Binds a PageView to an RxAppCompatActivity through BasePresenter and adds no requests of its
 * own.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.view.PageView;

public class SimplePresenter extends BasePresenter<PageView, RxAppCompatActivity> {
    public SimplePresenter(PageView view, RxAppCompatActivity activity) {
        super(view, activity);
    }
}
