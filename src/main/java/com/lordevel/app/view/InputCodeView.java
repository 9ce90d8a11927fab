package com.lordevel.app.view;

import com.lordevel.app.model.User;

/** <p>Code entry screen answers from LoginPresenter.</p> */
public interface InputCodeView {
    void onCodeSent();

    void hideLoading();

    void onCodeRequestFailed(boolean isTokenError);

    void onUserReceived(User user);
}
