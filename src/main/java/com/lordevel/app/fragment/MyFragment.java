/*
 * Account tab. Four throttled rows open other screens, and three of them do so only for a
 * logged-in user. The header text shows the user's mobile number or a login prompt. BaseFragment
 * binds the views before initListener runs, and mainActivity, set in onAttach, plays the
 * transition for most screens opened. onResume refreshes the header, so it reflects a login made
 * on another screen.
 */
package com.lordevel.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.R;
import com.lordevel.app.act.ApplyLoanListAct;
import com.lordevel.app.act.CollectLoanListAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.SettingAct;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.concurrent.TimeUnit;

/**
 * Uses BaseFragment without a presenter type; initData and initView do nothing here.
 */
public class MyFragment extends BaseFragment {

    @Bind(R.id.my_feedback)
    LinearLayout mFeedbackLayout;

    @Bind(R.id.my_go_login)
    LinearLayout mGoLoginLayout;

    @Bind(R.id.my_apply)
    LinearLayout mApply;

    @Bind(R.id.my_collect)
    LinearLayout mCollect;

    @Bind(R.id.my_phone)
    TextView mPhone;

    private MainAct mainActivity;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_layout;
    }

    @Override
    protected void initListener() {
        RxView.clicks(mFeedbackLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void setLoading(boolean flag) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                // A logged-out user gets the login screen with the modal animation instead. A
                // logged-in user opens the settings screen with the normal open animation.
                if (!UserManager.getInstance().isLogin()) {
                    openActivity(LoginAct.class);
                    mainActivity.playModalOpenAnim();
                    return;
                }
                openActivity(SettingAct.class);
                mainActivity.playOpenAnim();
            }
        });

        RxView.clicks(mGoLoginLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void setLoading(boolean flag) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                // Acts only when logged out; a tap while logged in does nothing.
                if (!UserManager.getInstance().isLogin()) {
                    openActivity(LoginAct.class);
                    mainActivity.playModalOpenAnim();
                }
            }
        });

        RxView.clicks(mApply).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void setLoading(boolean flag) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                // Same login gate as the feedback row; the apply list then opens without any
                // transition animation.
                if (!UserManager.getInstance().isLogin()) {
                    openActivity(LoginAct.class);
                    mainActivity.playModalOpenAnim();
                    return;
                }
                openActivity(ApplyLoanListAct.class);
            }
        });

        RxView.clicks(mCollect).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SimpleSubscriber<Void>() {
            @Override
            public void setLoading(boolean flag) {

            }

            @Override
            public void onSuccess(Void aVoid) {
                // Same login gate; the collect list also opens without a transition animation.
                if(!UserManager.getInstance().isLogin()){
                    openActivity(LoginAct.class);
                    mainActivity.playModalOpenAnim();
                    return ;
                }

                openActivity(CollectLoanListAct.class);
            }
        });
    }

    private void updateUserInfo() {
        // Logged in, it shows "您好，" (hello) followed by the user's mobile. Logged out, it shows
        // "立即登录" (log in now).
        if (UserManager.getInstance().isLogin()) {
            mPhone.setText("您好，" + UserManager.getInstance().getUser().mobile);
        } else {
            mPhone.setText("立即登录");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainAct; any other activity makes this cast throw.
        this.mainActivity = (MainAct)activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so coming back from the login screen updates the
        // header.
        updateUserInfo();
    }
}
