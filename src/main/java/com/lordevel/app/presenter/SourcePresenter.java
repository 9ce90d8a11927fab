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

import rx.c_2;

/**
 * Presenter that submits a source value and shows the server's reply.
 */
public class SourcePresenter extends BasePresenter<SourceView, RxAppCompatActivity> {
    public SourcePresenter(SourceView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * The source is sent as given, with no null or empty check. The reply's data string is passed
     * to the view.
     */
    public void submitSource(final String source) {
        ApiRequest.create()
                .a(new rx.b.b<Map<String, Object>>() {
                    @Override
                    public void a(Map<String, Object> params) {
                    }
                })
                .c(new rx.b.e<Map<String, Object>, c_2<HttpResult<String>>>() {
                    @Override
                    public c_2<HttpResult<String>> a(Map<String, Object> params) {
                        params.put("source", source);
                        return ApiClient.create(ApiService.class).submitSource(params);
                    }
                })
                .a(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a(SchedulerUtil.applySchedulers())
                .b(new SimpleSubscriber<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> data) {
                        view.showSourceResult(data.data);
                    }

                    @Override
                    public void onFinish(boolean complete) {
                        // onSubmitFinished runs only when complete is true. When it is false, the
                        // view gets no finish callback.
                        if (complete) {
                            view.onSubmitFinished();
                        }
                    }
                });
    }
}
