/*
 * Fetches the browse product list, sending the user's identity as one encrypted field, and hands
 * the list to the view. loadEncryptedProducts takes the parameter map emitted by
 * ApiRequest.createRequest(), adds an encrypted JSON string under "data" in doOnNext, then passes
 * that same map to getBrowseList in flatMap. The stream is tied to the activity's DESTROY event
 * before the scheduler transformer is applied, and a SimpleSubscriber routes the result to the
 * view.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.EncryptUtil;
import com.lordevel.app.util.JsonUtil;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.util.TimeUtil;
import com.lordevel.app.util.UuidUtil;
import com.lordevel.app.view.EncryptedProductView;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Product;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EncryptedProductPresenter extends BasePresenter<EncryptedProductView, RxAppCompatActivity> {

    public EncryptedProductPresenter(EncryptedProductView v, RxAppCompatActivity a) {
        super(v, a);
    }

    public void loadEncryptedProducts() {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> stringObjectMap) {
                        // Holds the three plain values; this map is serialized to JSON and
                        // encrypted, and only the resulting string goes into the request map.
                        Map map = new HashMap<>();
                        // Any exception while building or encrypting, including one from reading
                        // the user, is caught here, so the request is still sent, but without the
                        // "data" entry.
                        try {
                            map.put("userId", UserManager.getInstance().getUser().userId);
                            map.put("timestamp", TimeUtil.getTimestamp());
                            map.put("uuid", UuidUtil.getUuid());
                            Logger.log("mapToJson: " + JsonUtil.toJson(map));
                            String encryptString = EncryptUtil.encrypt(JsonUtil.toJson(map));
                            Logger.log("encryptString: " + encryptString);
                            // Mutates the emitted map in place; this has to happen in doOnNext,
                            // before flatMap reads the map, because getBrowseList receives this
                            // same instance.
                            stringObjectMap.put("data", encryptString);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<List<Product>>>>() {
                    @Override
                    public Observable<HttpResult<List<Product>>> call(Map<String, Object> stringObjectMap) {
                        return ApiClient.create(ApiService.class).getBrowseList(stringObjectMap);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<List<Product>>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<List<Product>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<Product>> data) {
                        // Only the list payload is passed on; the rest of the HttpResult is
                        // dropped.
                        view.showProducts((data.data));
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // The loading flag is ignored; every call of this hook refreshes the
                        // view's empty state.
                        view.refreshEmptyState();
                    }
                });
    }
}
