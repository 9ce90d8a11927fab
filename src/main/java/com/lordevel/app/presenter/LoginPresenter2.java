package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.LoginView2;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.c_2;

/**
 * Presenter that submits a password for the session of the current user.
 */
public class LoginPresenter2 extends BasePresenter<LoginView2, RxAppCompatActivity> {
    public LoginPresenter2(LoginView2 view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * UserManager's getUser() must return a user here, because its sessionId is read directly with
     * no null check.
     */
    public void submitPassword(final String password) {
        ApiRequest.create()
                .a(new rx.b.b<Map<String, Object>>() {
                    @Override
                    public void a(Map<String, Object> map) {
                    }
                })
                .c(new rx.b.e<Map<String, Object>, c_2<HttpResult>>() {
                    @Override
                    public c_2<HttpResult> a(Map<String, Object> params) {
                        params.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        // The password is sent as given, with no check for null or empty.
                        params.put("password", password);
                        return ApiClient.create(ApiService.class).submitPassword(params);
                    }
                })
                .a(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a(SchedulerUtil.applySchedulers())
                .b(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onFinish(boolean complete) {
                        // Runs whatever the complete flag is, so the view can re-enable input
                        // after a failed submit.
                        view.onSubmitFinished();
                    }
                });
    }
}
