package com.lordevel.app.view;

/** <p>Feedback screen answers from FeedbackPresenter.</p> */
public interface FeedbackView {
    void onFeedbackSuccess();

    void hideLoading();
}
