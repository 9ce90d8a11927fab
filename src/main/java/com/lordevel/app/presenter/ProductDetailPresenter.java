/*
 * Backs the product detail screen with three requests: load the detail, collect a product, and
 * apply for a loan on it. Each method takes the map emitted by ApiRequest.createRequest(), fills
 * it inside flatMap, calls one ApiService endpoint, binds the stream to the activity's DESTROY
 * event, applies the scheduler transformer and reports through a SimpleSubscriber.
 * loadProductDetail adds the session id only when a user exists, while the other two methods read
 * it unconditionally.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.ProductDetailView;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Product;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ProductDetailPresenter extends BasePresenter<ProductDetailView, RxAppCompatActivity> {

    public ProductDetailPresenter(ProductDetailView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * The session id is optional here, so this method also runs when no user is stored.
     */
    public void loadProductDetail(final String productId) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Product>>>() {
                    @Override
                    public Observable<HttpResult<Product>> call(Map<String, Object> map) {
                        map.put("productId", productId);
                        // getUser() is checked before its sessionId is read, so a request with no
                        // stored user or no sessionId carries only productId.
                        if (UserManager.getInstance().getUser() != null && UserManager.getInstance().getUser().sessionId != null) {
                            map.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        }
                        return ApiClient.create(ApiService.class).getProductDetail(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<Product>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<Product>>() {
                    @Override
                    public void onSuccess(HttpResult<Product> result) {
                        view.showProductDetail(result.data);
                    }

                    // Empty hook; the flag is ignored for the detail load.
                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    /**
     * type is sent as given; no allowed values are checked in this method.
     */
    public void collectProduct(final String productId, final int type) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        map.put("productId", productId);
                        // type is an int, so it goes into the map as an Integer, unlike the string
                        // values elsewhere in this file.
                        map.put("type", type);
                        // Expects a stored user, since getUser() is dereferenced without a null
                        // check.
                        map.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        return ApiClient.create(ApiService.class).collectProduct(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult data) {
                        // The response body is not read; only success is signalled.
                        view.onProductCollected();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Ignores the flag and calls the view's onError on every call of this
                        // hook.
                        view.onError();
                    }
                });
    }

    public void applyLoan(final String productId) {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult>>() {
                    @Override
                    public Observable<HttpResult> call(Map<String, Object> map) {
                        map.put("productId", productId);
                        // The source, term and amount are fixed strings; the caller supplies only
                        // productId.
                        map.put("source", "app");
                        map.put("loanTerms", "30");
                        map.put("loanAmount", "1000");
                        // Has the same precondition as collectProduct: a user must be stored.
                        map.put("sessionId", UserManager.getInstance().getUser().sessionId);
                        return ApiClient.create(ApiService.class).applyLoan(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // The response body is not read; onLoanApplied only signals success.
                        view.onLoanApplied();
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // As in collectProduct, this hook calls onError whatever the flag's value.
                        view.onError();
                    }
                });
    }
}
