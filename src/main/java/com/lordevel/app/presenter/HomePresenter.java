/*
 * Drives the home fragment: it loads the banner header and the first page of products, and
 * schedules one banner advance. Both loads start from the map emitted by
 * ApiRequest.createRequest(), switch to an ApiService call in flatMap, and end in a
 * SimpleSubscriber that passes result.data to the view. Every stream is bound to the fragment's
 * DESTROY event before the scheduler transformer is applied. The countdownStarted flag is the only
 * state, and it limits startCountdown to a single timer per presenter instance.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.HomeView;
import com.lordevel.app.model.HomeHeadBean;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HomePresenter extends BasePresenter<HomeView, RxFragment> {

    /**
     * Set on the first startCountdown call and never cleared in this class, so every later call
     * does nothing.
     */
    private boolean countdownStarted;

    public HomePresenter(HomeView v, RxFragment fragment) {
        super(v, fragment);
    }

    public void loadHomeHead() {
        // Identity map: the parameter map passes through unchanged.
        ApiRequest.createRequest().map(new Func1<Map<String, Object>, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(Map<String, Object> map) {
                return map;
            }
        }).flatMap(new Func1<Map<String, Object>, Observable<HttpResult<HomeHeadBean>>>() {
            @Override
            public Observable<HttpResult<HomeHeadBean>> call(Map<String, Object> params) {
                // The parameter map is not used, because getBanner takes no arguments.
                return ApiClient.create(ApiService.class).getBanner();
            }
        })
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY)) //rx lifecycle bind
                .compose(SchedulerUtil.<HttpResult<HomeHeadBean>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<HomeHeadBean>>() {
                    @Override
                    public void onSuccess(HttpResult<HomeHeadBean> result) {
                        view.showBanners(result.data);
                    }

                    // Empty hook; nothing is done with the loading flag for the banner load.
                    @Override
                    public void setLoading(boolean loading) {

                    }
                });

    }

    public void startCountdown() {
        if (!countdownStarted) {
            countdownStarted = true;
            // Fires once after 3 seconds. If the fragment is destroyed first, nextBanner
            // is never called, and the flag stops it from being started again.
            Observable.timer(3L, TimeUnit.SECONDS)
                    .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                    .compose(SchedulerUtil.<Long>getScheduler())
                    .first()
                    .subscribe(new SimpleSubscriber<Long>() {
                        // The timer emits a single 0L, so the Long argument carries no data; only
                        // its arrival matters.
                        @Override
                        public void onSuccess(Long l) {
                            view.nextBanner();
                        }

                        // Empty hook; the timer has nothing to report here.
                        @Override
                        public void setLoading(boolean loading) {

                        }
                    });
        }
    }

    public void loadProductPage() {
        // The doOnNext below is empty; the page parameter is added in flatMap.
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {

                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public Observable<HttpResult<List<ProductBean>>> call(Map<String, Object> map) {
                        // Always requests page "1" as a string, because this presenter keeps no
                        // paging state.
                        map.put("page", "1");
                        return ApiClient.create(ApiService.class).getHomeProducts(map);
                    }
                })
                .compose(activity.bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<List<ProductBean>>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> result) {
                        view.showProducts(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Ignores the flag; every call tells the view that the refresh is done.
                        view.onRefreshDone();
                    }
                });
    }
}
