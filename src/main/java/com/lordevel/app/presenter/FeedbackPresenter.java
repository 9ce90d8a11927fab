/*
 * Sends feedback text together with the current session id and tells the view when the request
 * succeeds. submitFeedback adds both parameters inside flatMap to the map from
 * ApiRequest.createRequest(), calls submitFeedback on ApiService, binds the stream to the
 * activity's DESTROY event, applies the scheduler transformer and reports back through a
 * SimpleSubscriber.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.FeedbackView;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FeedbackPresenter extends BasePresenter<FeedbackView, RxAppCompatActivity> {

    public FeedbackPresenter(FeedbackView v, RxAppCompatActivity activity) {
        super(v, activity);
    }

    public void submitFeedback(final String feedback) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    // No-op step; every parameter is added later, in flatMap.
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        map.put("feedback", feedback);
                        // Expects UserManager to hold a user, since getUser() is dereferenced here
                        // without a null check.
                        map.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        return ApiClient.create(ApiService.class).submitFeedback(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)) // rx lifecycle bind
                .compose(SchedulerUtil.<HttpResult>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        // The response body is not read; reaching onSuccess is the only signal
                        // passed to the view.
                        view.onFeedbackSuccess();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Ignores the flag and asks the view to hide loading on every call.
                        view.hideLoading();
                    }
                });
    }
}
