package com.lordevel.app.view;

/** <p>Login screen answers from RegisterPresenter.</p> */
public interface LoginView {
    void goToInputCode();

    void hideLoading();

    void onLoginFinished();
}
