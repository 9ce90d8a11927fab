package com.lordevel.app.view;

/** <p>Settings screen answers from AccountPresenter (logout and verification code).</p> */
public interface AccountView {
    void hideLoading();

    void onLogoutSuccess();

    void gotoInputCode();
}
