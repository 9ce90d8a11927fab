/*
 * Settings screen offering logout, password setup, feedback and an about page, and showing the app
 * version. Logout and password setup go through AccountPresenter with the loading view shown. The
 * presenter answers through AccountView: hideLoading; onLogoutSuccess, which clears the stored
 * user and closes the screen; and gotoInputCode, which opens the code-entry screen flagged for
 * password setup. Feedback and about only start other activities.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.R;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.presenter.AccountPresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.util.AppUtil;
import com.lordevel.app.view.AccountView;
import com.lordevel.app.widget.LoadingView;

import java.util.concurrent.TimeUnit;

public class SettingAct extends BaseAct<AccountPresenter> implements AccountView {

    @Bind(R.id.setting_logout)
    Button mLogout;
    @Bind(R.id.setting_version)
    TextView mVersion;
    @Bind(R.id.setting_lv)
    LoadingView mLoadingView;
    @Bind(R.id.setting_psw)
    LinearLayout mSettingPsw;
    @Bind(R.id.setting_about)
    LinearLayout mAbout;
    @Bind(R.id.setting_feedback)
    LinearLayout mFeedback;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_layout;
    }

    @Override
    protected void initView() {
        initTitle(R.string.setting_title);

        mVersion.setText("v" + AppUtil.getAppVersion());
    }

    @Override
    protected void initListener() {
        // Each row's clicks are throttled to the first one per second, so a double tap does not
        // send two requests or open two screens.
        RxView.clicks(mLogout)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The loading view appears once the request is started and is hidden only
                        // when the presenter calls hideLoading.
                        presenter.postSession();
                        mLoadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void setLoading(boolean success) {
                    }
                });


        RxView.clicks(mFeedback)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        startAct(FeedbackAct.class);
                    }

                    @Override
                    public void setLoading(boolean success) {
                    }
                });

        RxView.clicks(mSettingPsw)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        mLoadingView.setVisibility(View.VISIBLE);
                        // Reads the stored user's mobile directly, so a user must be present. The
                        // code is requested for that number.
                        presenter.getVerifyCode(UserManager.getInstance().getUser().mobile);
                    }

                    @Override
                    public void setLoading(boolean success) {
                    }
                });

        RxView.clicks(mAbout)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Bundle bundle = new Bundle();
                        // The about page is a bundled asset shown in WebViewAct, which gets the
                        // address under "url" and the title under "name".
                        bundle.putString("url", "file:///android_asset/about.html");
                        bundle.putString("name", "关于我们");
                        startAct(WebViewAct.class, bundle);
                    }

                    @Override
                    public void setLoading(boolean success) {
                    }
                });
    }

    @Override
    protected void initPresenter() {
        presenter = new AccountPresenter(this, this);
    }

    @Override
    public void finish() {
        super.finish();

        releaseResources();
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLogoutSuccess() {
        // Clears the stored user first, then closes through the overridden finish, which also
        // releases resources.
        UserManager.getInstance().clearUser();

        finish();
    }

    @Override
    public void gotoInputCode() {
        Bundle bundle = new Bundle();
        // InputCodeAct gets the same mobile under "phone" and isSetPsw set to true.
        bundle.putString("phone", UserManager.getInstance().getUser().mobile);
        bundle.putBoolean("isSetPsw", true);
        startAct(InputCodeAct.class, bundle);
    }
}
