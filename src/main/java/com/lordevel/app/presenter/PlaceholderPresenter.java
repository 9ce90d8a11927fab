/*
 * Binds a PlaceholderView to its RxFragment through BasePresenter; it starts no requests or
 * streams of its own.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.view.PlaceholderView;

public class PlaceholderPresenter extends BasePresenter<PlaceholderView, RxFragment> {

    public PlaceholderPresenter(PlaceholderView view, RxFragment fragment) {
        super(view, fragment);
    }

    /**
     * Does nothing; the sort keyword is ignored.
     */
    public void onInput(String keyword) {
    }
}
