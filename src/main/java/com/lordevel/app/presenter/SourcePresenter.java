/*
 * Sends a source string to the getVersionStatus endpoint and lets the answer decide where the
 * SourceView goes next. submitSource puts the source into the map from ApiRequest.createRequest
 * and forwards the returned string to onLaunchTarget. setLoading can call onGuideRequested
 * instead. The request ends if the activity reaches DESTROY before a response arrives.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.SourceView;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SourcePresenter extends BasePresenter<SourceView, RxAppCompatActivity> {
    public SourcePresenter(SourceView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    public void submitSource(final String source) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> params) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<String>>>() {
                    @Override
                    public Observable<HttpResult<String>> call(Map<String, Object> params) {
                        // The source is sent exactly as passed in. The response is typed as
                        // HttpResult<String>, so its data is a plain string.
                        params.put("source", source);
                        return ApiClient.create(ApiService.class).getVersionStatus(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<String>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> data) {
                        // data.data is passed on unchanged; choosing a screen from that string is
                        // left to the view.
                        view.onLaunchTarget(data.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // onGuideRequested runs only when loading is true, which SimpleSubscriber
                        // passes after a failure. After completion the view gets no callback.
                        if (loading) {
                            view.onGuideRequested();
                        }
                    }
                });
    }
}
