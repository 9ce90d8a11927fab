/*
 * Requests a verification code for a mobile number and moves the ForgetPswView to code entry on
 * success. The mobile number goes into the map from ApiRequest.createRequest() inside flatMap, and
 * sendVerifyCode is called. The stream is then bound to the activity's DESTROY event and run
 * through the scheduler transformer, and a SimpleSubscriber reports back to the view.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.ForgetPswView;
import com.lordevel.app.model.Code;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class VerifyCodePresenter extends BasePresenter<ForgetPswView, RxAppCompatActivity> {

    public VerifyCodePresenter(ForgetPswView v, RxAppCompatActivity activity) {
        super(v, activity);
    }

    public void sendVerifyCode(final String mobile) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    // No-op; the mobile number is added in flatMap.
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Code>>>() {
                    @Override
                    public Observable<HttpResult<Code>> call(Map<String, Object> map) {
                        map.put("mobile", mobile);
                        // This is the same request as RegisterPresenter.sendCode; the two differ
                        // only in the view type they report to.
                        return ApiClient.create(ApiService.class).sendVerifyCode(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)) // rx lifecycle bind
                .compose(SchedulerUtil.<HttpResult<Code>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<Code>>() {

                    @Override
                    public void onSuccess(HttpResult<Code> data) {
                        // The Code payload is unused; success alone triggers the move to code
                        // entry.
                        view.goToInputCode();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // The flag is ignored, and loading is hidden on every call.
                        view.hideLoading();
                    }
                });
    }
}
