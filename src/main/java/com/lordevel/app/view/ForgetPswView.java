package com.lordevel.app.view;

/** <p>Forgot-password screen answers from VerifyCodePresenter.</p> */
public interface ForgetPswView {
    void goToInputCode();

    void hideLoading();
}
