/*
 * Backs a product search screen: it loads the list of hot search keys and runs keyword searches,
 * showing both through the HotView. Each method starts from the map emitted by
 * ApiRequest.createRequest, calls an ApiService endpoint from flatMap and reports through a
 * SimpleSubscriber. Each stream ends at the activity's DESTROY event. The two requests are
 * independent, so a hot-list load and a search can run at the same time.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.HotView;
import com.lordevel.app.model.HotBean;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductSearchPresenter extends BasePresenter<HotView, RxAppCompatActivity> {
    public ProductSearchPresenter(HotView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Loads the hot list. setLoading is empty here, so the view gets no finish callback, whether the
     * request succeeds or not.
     */
    public void loadHotList() {
        ApiRequest.createRequest()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> params) {
                        return params;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<HotBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<HotBean>>> call(Map<String, Object> params) {
                        return ApiClient.create(ApiService.class).getHotKeys();
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<List<HotBean>>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<List<HotBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<HotBean>> data) {
                        view.showHotList(data.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                    }
                });
    }

    /**
     * Each call starts a new request and earlier ones are not cancelled, so several searches can
     * be in flight at once. showSearchResult then gets their results in the order they complete,
     * which may differ from the order of the keywords.
     */
    public void search(final String keyword) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> params) {
                        // The keyword is sent under the name "key" exactly as given; trimming it
                        // or rejecting empty input is left to the caller.
                        params.put("key", keyword);
                        return ApiClient.create(ApiService.class).searchProducts(params);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<List<ProductBean>>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> data) {
                        // data.data is handed over unchanged, with no check for an empty list, so
                        // the view decides how to show a search with no matches.
                        view.showSearchResult(data.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Runs whatever the loading flag is, so the view can end its searching
                        // state after failures too.
                        view.onSearchFinished();
                    }
                });
    }
}
