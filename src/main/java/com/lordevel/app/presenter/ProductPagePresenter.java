/*
 * Loads the user's collected product list for a CollectLoanListView. The flow matches
 * ProductListPresenter except for the endpoint: the session id is put into the map from
 * ApiRequest.createRequest() inside flatMap, getCollectList is called, the stream is bound to the
 * activity's DESTROY event, the scheduler transformer is applied, and a SimpleSubscriber passes
 * product.data to the view.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.CollectLoanListView;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductPagePresenter extends BasePresenter<CollectLoanListView, RxAppCompatActivity> {

    public ProductPagePresenter(CollectLoanListView v, RxAppCompatActivity activity) {
        super(v, activity);
    }

    public void loadProducts() {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    // Does nothing; the parameters are added in flatMap.
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> map) {
                        // A stored user is required here, because getUser() is read without a null
                        // check.
                        map.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        return ApiClient.create(ApiService.class).getCollectList(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)) // rx lifecycle bind
                .compose(SchedulerUtil.<HttpResult<List<ProductBean>>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> product) {
                        // Only the list payload reaches the view; the HttpResult wrapper is
                        // dropped.
                        view.showProducts(product.data);
                    }

                    // The flag is ignored and nothing is done.
                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }
}
