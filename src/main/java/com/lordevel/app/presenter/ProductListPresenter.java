/*
 * Loads the user's apply list and shows it in an ApplyLoanListView. loadProducts puts the session
 * id into the map emitted by ApiRequest.createRequest() inside flatMap, calls getApplyList, binds
 * the stream to the activity's DESTROY event, applies the scheduler transformer, and hands
 * result.data to the view through a SimpleSubscriber.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.ApplyLoanListView;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductListPresenter extends BasePresenter<ApplyLoanListView, RxAppCompatActivity> {

    public ProductListPresenter(ApplyLoanListView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    public void loadProducts() {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    // No-op; the session id is added in flatMap instead.
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> map) {
                        // Expects a stored user, since getUser() is dereferenced here with no null
                        // check.
                        map.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        return ApiClient.create(ApiService.class).getApplyList(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)) // rx lifecycle bind
                .compose(SchedulerUtil.<HttpResult<List<ProductBean>>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<List<ProductBean>>>() {

                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> data) {
                        // The list is passed on as received, including when it is null.
                        view.showProducts(data.data);
                    }

                    // Empty hook; no loading change reaches the view for this list.
                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }
}
