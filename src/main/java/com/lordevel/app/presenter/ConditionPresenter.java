/*
 * Drives a filter-and-list screen inside a fragment: it fetches the available filter conditions
 * and pages of loan products that match the chosen filters. Both requests start from the map
 * emitted by ApiRequest.createRequest, call an ApiService endpoint from flatMap and report to the
 * ConditionView through a SimpleSubscriber. Both end at the fragment's DESTROY event. Only the
 * products request is kept in a field, so only it is cancelled when a newer one starts; condition
 * loads can overlap.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.ConditionView;
import com.lordevel.app.model.Condition;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ConditionPresenter extends BasePresenter<ConditionView, RxFragment> {
    /** The products request in flight: a new one drops it, so no page of an earlier filter arrives late. */
    private Subscription productsRequest;

    public ConditionPresenter(ConditionView view, RxFragment activity) {
        super(view, activity);
    }

    /**
     * Fetches the filter conditions. getConditionList takes no arguments, so the request map passes
     * through unchanged.
     */
    public void loadCondition() {
        ApiRequest.createRequest()
                .map(new Func1<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> params) {
                        return params;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Condition>>>() {
                    @Override
                    public Observable<HttpResult<Condition>> call(Map<String, Object> params) {
                        return ApiClient.create(ApiService.class).getConditionList();
                    }
                })
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<Condition>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<Condition>>() {
                    @Override
                    public void onSuccess(HttpResult<Condition> data) {
                        view.onConditionLoaded(data.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        view.hideLoading();
                    }
                });
    }

    /**
     * Every filter argument is optional: a null one is left out of the map rather than sent, while
     * page is always sent as a boxed int. For example, loadProducts(null, "5000", null, "hot", 2)
     * adds maxAmount=5000, loanTag=hot and page=2. The amounts are strings and are sent exactly as
     * given.
     */
    public void loadProducts(final String minAmount, final String maxAmount, final String orderList, final String loanTag, final int page) {
        // Cancelling before reassigning keeps at most one products request live. The dropped
        // request then gives no hideLoading call, so the new request's subscriber is the one that
        // ends the loading state.
        if (productsRequest != null) {
            productsRequest.unsubscribe();
        }
        productsRequest = ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> params) {
                        // These checks run inside flatMap, when the request map arrives, and use
                        // the values that the final parameters captured when loadProducts was
                        // called.
                        if (minAmount != null) {
                            params.put("minAmount", minAmount);
                        }
                        if (maxAmount != null) {
                            params.put("maxAmount", maxAmount);
                        }
                        if (orderList != null) {
                            params.put("orderList", orderList);
                        }
                        if (loanTag != null) {
                            params.put("loanTag", loanTag);
                        }
                        params.put("page", page);
                        return ApiClient.create(ApiService.class).getLoanList(params);
                    }
                })
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<List<ProductBean>>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> data) {
                        // The page's list is passed straight through; whether it replaces or
                        // extends earlier pages is decided by the view.
                        view.showProducts(data.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Shares hideLoading with loadCondition, so the view cannot tell which
                        // of the two requests ended.
                        view.hideLoading();
                    }
                });
    }
}
