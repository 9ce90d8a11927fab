package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.AccountView;
import com.lordevel.app.model.Code;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.c_2;

/**
 * Presenter for account requests: posting the current session and asking for a verification code.
 */
public class AccountPresenter extends BasePresenter<AccountView, RxAppCompatActivity> {
    public AccountPresenter(AccountView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Posts the current user's sessionId. getUser() must return a user, since its result is used
     * without a null check.
     */
    public void postSession(){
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
                        return ApiClient.create(ApiService.class)
                                .postSession(params);
                    }
                })
                .a(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a(SchedulerUtil.applySchedulers())
                .b(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                      view.onSessionSuccess();
                    }

                    @Override
                    public void onFinish(boolean complete) {
                        view.onRequestFinished();
                    }
                });
    }

    /**
     * Requests a verification code for the given mobile number, which is sent as given with no
     * format check.
     */
    public void getVerifyCode(final String mobile) {
        ApiRequest.create()
                .a(new rx.b.b<Map<String, Object>>() {
                    @Override
                    public void a(Map<String, Object> map) {
                    }
                })
                .c(new rx.b.e<Map<String, Object>, c_2<HttpResult<Code>>>() {
                    @Override
                    public c_2<HttpResult<Code>> a(Map<String, Object> params) {
                        params.put("mobile", mobile);
                        return ApiClient.create(ApiService.class)
                                .getVerifyCode(params);
                    }
                })
                .a(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a(SchedulerUtil.applySchedulers())
                .b(new SimpleSubscriber<HttpResult<Code>>() {
                    @Override
                    public void onSuccess(HttpResult<Code> data) {
                      // The Code payload in data is not passed on; the view is only told that a
                      // code was sent.
                      view.onCodeSent();
                    }

                    @Override
                    public void onFinish(boolean complete) {
                        // Both requests call onRequestFinished, so the view cannot tell which one
                        // ended.
                        view.onRequestFinished();
                    }
                });
    }
}
