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

import rx.c_2;

/**
 * Presenter for the hot list and keyword search, bound to the activity's lifecycle.
 */
public class ProductSearchPresenter extends BasePresenter<HotView, RxAppCompatActivity> {
    public ProductSearchPresenter(HotView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Loads the hot list. onFinish is empty here, so the view gets no finish callback, whether the
     * request succeeds or not.
     */
    public void loadHotList() {
        ApiRequest.create()
                .d(new rx.b.e<Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> a(Map<String, Object> params) {
                        return params;
                    }
                })
                .c(new rx.b.e<Map<String, Object>, c_2<HttpResult<List<HotBean>>>>() {
                    @Override
                    public c_2<HttpResult<List<HotBean>>> a(Map<String, Object> params) {
                        return ApiClient.create(ApiService.class).getHotList();
                    }
                })
                .a(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a(SchedulerUtil.applySchedulers())
                .b(new SimpleSubscriber<HttpResult<List<HotBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<HotBean>> data) {
                        view.showHotList(data.data);
                    }

                    @Override
                    public void onFinish(boolean complete) {
                    }
                });
    }

    /**
     * Searches products by keyword. The keyword is sent under "key" exactly as given, with no null
     * or empty check.
     */
    public void search(final String keyword) {
        ApiRequest.create()
                .a(new rx.b.b<Map<String, Object>>() {
                    @Override
                    public void a(Map<String, Object> map) {
                    }
                })
                .c(new rx.b.e<Map<String, Object>, c_2<HttpResult<List<ProductBean>>>>() {
                    @Override
                    public c_2<HttpResult<List<ProductBean>>> a(Map<String, Object> params) {
                        params.put("key", keyword);
                        return ApiClient.create(ApiService.class).searchProducts(params);
                    }
                })
                .a(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .a(SchedulerUtil.applySchedulers())
                .b(new SimpleSubscriber<HttpResult<List<ProductBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<ProductBean>> data) {
                        view.showSearchResult(data.data);
                    }

                    @Override
                    public void onFinish(boolean complete) {
                        // Runs whatever the complete flag is, so the view can end its searching
                        // state after failures too.
                        view.onSearchFinished();
                    }
                });
    }
}
