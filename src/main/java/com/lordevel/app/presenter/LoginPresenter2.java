/*
 * Submits a new password for the logged-in session and, on success, sends the LoginView2 on to the
 * main screen. The single request adds the sessionId from UserManager and the given password to
 * the map from ApiRequest.createRequest and posts them to setPassword. It ends if the activity
 * reaches DESTROY before a response arrives.
 */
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

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginPresenter2 extends BasePresenter<LoginView2, RxAppCompatActivity> {
    public LoginPresenter2(LoginView2 view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * The HttpResult body is never read: success alone triggers navigateToMain.
     */
    public void submitPassword(final String password) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> params) {
                        // Both values are read when the request map arrives, so UserManager must
                        // hold a user at that moment. The password is sent as given, with no check
                        // in this class.
                        params.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        params.put("password", password);
                        return ApiClient.create(ApiService.class).setPassword(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        view.navigateToMain();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Runs whatever the loading flag is, so the view can re-enable input
                        // after a failed submit.
                        view.hideLoading();
                    }
                });
    }
}
