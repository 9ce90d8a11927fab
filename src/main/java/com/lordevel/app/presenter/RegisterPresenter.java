/*
 * Drives two requests against ApiService for a LoginView. sendCode posts a mobile number to
 * sendVerifyCode and moves the view on to code entry, and loginWithPassword posts the number and
 * password to login. Each method builds its parameters inside flatMap on the map from
 * ApiRequest.createRequest(), binds the stream to the activity's DESTROY event, applies the
 * scheduler transformer and finishes in a SimpleSubscriber. loginWithPassword writes the new
 * session to UserManager, which other presenters read through getUser().
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.LoginView;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.model.Code;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.User;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Sends login codes and logs in with a mobile number and password, then stores the new
 * session.
 */
public class RegisterPresenter extends BasePresenter<LoginView, RxAppCompatActivity> {

    public RegisterPresenter(LoginView v, RxAppCompatActivity a) {
        super(v, a);
    }

    public void sendCode(final String mobile) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Code>>>() {
                    @Override
                    public Observable<HttpResult<Code>> call(Map<String, Object> map) {
                        // Uses the same endpoint and map key as the code requests in
                        // LoginPresenter and VerifyCodePresenter.
                        map.put("mobile", mobile);
                        return ApiClient.create(ApiService.class).sendVerifyCode(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)) // rx lifecycle bind
                .compose(SchedulerUtil.<HttpResult<Code>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<Code>>() {
                    @Override
                    public void onSuccess(HttpResult<Code> data) {
                        // The Code payload is ignored; success alone moves the view to code entry.
                        view.goToInputCode();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Ignores the flag and hides loading on every call.
                        view.hideLoading();
                    }
                });
    }

    /**
     * Logs in at the login endpoint with the mobile number and password.
     */
    public void loginWithPassword(final String mobile, final String password) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<User>>>() {
                    @Override
                    public Observable<HttpResult<User>> call(Map<String, Object> map) {
                        // Both arguments are captured as finals and read only when flatMap runs.
                        map.put("mobile", mobile);
                        // The password is sent as passed in, with no empty check here.
                        map.put("password", password);
                        return ApiClient.create(ApiService.class).login(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)) // rx lifecycle bind
                .compose(SchedulerUtil.<HttpResult<User>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<User>>() {
                    @Override
                    public void onSuccess(HttpResult<User> data) {
                        // The fresh User keeps only the response's sessionId and the mobile
                        // argument; no other field of data.data is copied.
                        User user = new User();
                        user.sessionId = data.data.sessionId;
                        // The mobile number comes from the method argument, not from the response.
                        user.mobile = mobile;
                        // The user is saved before onLoginFinished, so the view can already read
                        // it from UserManager.
                        UserManager.getInstance().saveUser(user);
                        view.onLoginFinished();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Hides loading regardless of the flag.
                        view.hideLoading();
                    }
                });
    }
}
