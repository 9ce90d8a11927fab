package com.lordevel.app.view;

/** <p>Set-password screen answers from LoginPresenter2.</p> */
public interface LoginView2 {
    void hideLoading();

    void navigateToMain();
}
