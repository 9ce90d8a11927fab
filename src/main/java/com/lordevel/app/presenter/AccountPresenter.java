/*
 * Runs two account requests for an activity-bound view: logging out the current session, and
 * asking for a verification code for a mobile number. Each method takes the parameter map emitted
 * by ApiRequest.createRequest and adds its own fields inside flatMap. It then calls an ApiService
 * endpoint built by ApiClient and reports back to the AccountView through a SimpleSubscriber. Both
 * streams are bound to the activity's DESTROY event, so a response that arrives after destruction
 * does not reach the view.
 */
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

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AccountPresenter extends BasePresenter<AccountView, RxAppCompatActivity> {
    public AccountPresenter(AccountView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Sends the stored sessionId to the logout endpoint. The HttpResult body is never read:
     * success alone triggers onLogoutSuccess.
     */
    public void postSession(){
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> params) {
                        // The sessionId is read when the request map arrives, not when postSession
                        // is called, so UserManager must hold a user at that moment.
                        params.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        return ApiClient.create(ApiService.class)
                                .logout(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                      view.onLogoutSuccess();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // hideLoading runs for any value of the loading flag, so a call with true
                        // also hides the indicator.
                        view.hideLoading();
                    }
                });
    }

    /**
     * Asks sendVerifyCode to send a code to the given number. On success the returned Code payload
     * is not read; the view just moves on to the code-entry step.
     */
    public void getVerifyCode(final String mobile) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Code>>>() {
                    @Override
                    public Observable<HttpResult<Code>> call(Map<String, Object> params) {
                        // The mobile string goes into the map exactly as given, with no format
                        // check in this class, so any check of the number must happen before this
                        // call.
                        params.put("mobile", mobile);
                        return ApiClient.create(ApiService.class)
                                .sendVerifyCode(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<Code>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<Code>>() {
                    @Override
                    public void onSuccess(HttpResult<Code> data) {
                      view.gotoInputCode();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Both requests call hideLoading, so the view cannot tell which one
                        // ended.
                        view.hideLoading();
                    }
                });
    }
}
