/*
 * Runs the code-based sign-in flow. sendVerifyCode asks the server to send a code to a mobile
 * number, and login exchanges the number plus that code for a User through loginOrRegister. Each
 * method starts from the map emitted by ApiRequest.createRequest(), adds its parameters inside
 * flatMap, binds the stream to the activity's DESTROY event, applies the scheduler transformer and
 * reports to the InputCodeView through a SimpleSubscriber. login hands the received User to the
 * view without storing it in UserManager.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.InputCodeView;
import com.lordevel.app.model.Code;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.User;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginPresenter extends BasePresenter<InputCodeView, RxAppCompatActivity> {

    public LoginPresenter(InputCodeView v, RxAppCompatActivity a) {
        super(v, a);
    }

    public void sendVerifyCode(final String mobile) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    // No-op; the mobile parameter is added in flatMap instead.
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Code>>>() {
                    @Override
                    public Observable<HttpResult<Code>> call(Map<String, Object> map) {
                        map.put("mobile", mobile);
                        // Uses the same sendVerifyCode endpoint and map key as
                        // RegisterPresenter.sendCode and VerifyCodePresenter; only the view
                        // callback differs.
                        return ApiClient.create(ApiService.class).sendVerifyCode(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)) // rx lifecycle bind
                .compose(SchedulerUtil.<HttpResult<Code>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<Code>>() {
                    @Override
                    public void onSuccess(HttpResult<Code> data) {
                        // The returned Code payload is not read; only success is reported.
                        view.onCodeSent();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Ignores the flag and hides the view's loading state.
                        view.hideLoading();
                    }
                });
    }

    public void login(final String mobile, final String verifyCode) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    // No-op; both parameters are added in flatMap instead.
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<User>>>() {
                    @Override
                    public Observable<HttpResult<User>> call(Map<String, Object> map) {
                        map.put("mobile", mobile);
                        // Both values are sent exactly as given, with no trimming or empty check,
                        // so an empty code still reaches the server.
                        map.put("verifyCode", verifyCode);
                        return ApiClient.create(ApiService.class).loginOrRegister(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<User>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<User>>() {
                    @Override
                    public void onSuccess(HttpResult<User> data) {
                        // data.data is passed straight through, and this presenter keeps no copy
                        // of it.
                        view.onUserReceived(data.data);
                    }

                    // SimpleSubscriber passes true after a failure and false after completion; the
                    // view hides its loading state either way and shows the code hint on true.
                    @Override
                    public void setLoading(boolean loading) {
                        view.onCodeRequestFailed(loading);
                    }
                });

    }
}
