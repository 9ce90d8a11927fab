/*
 * Serves a MainView with two independent tasks: asking for storage write permission and checking
 * the server for a newer app version. requestStoragePermission runs an RxPermissions request bound
 * to the activity lifecycle and forwards the granted flag. checkVersion adds the app version and
 * platform to the map from ApiRequest.createRequest(), calls checkAppUpdate, binds to the DESTROY
 * event, applies the scheduler transformer and passes the returned Version to the view. The two
 * methods share no state.
 */
package com.lordevel.app.presenter;

import android.Manifest;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.AppUtil;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.app.view.MainView;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.model.Version;
import com.lordevel.app.rx.SimpleSubscriber;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class VersionUpdatePresenter extends BasePresenter<MainView, RxAppCompatActivity> {

    public VersionUpdatePresenter(MainView v, RxAppCompatActivity t) {
        super(v, t);
    }

    public void requestStoragePermission() {
        // Uses the application context; the stream is tied to the activity only through
        // bindToLifecycle, which ends it at the lifecycle event that matches the one active when
        // it subscribed.
        RxPermissions.getInstance(CustomApplication.getInstance().getApplicationContext())
                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .compose(activity.bindToLifecycle())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // RxPermissions emits true only when the permission is granted; false is
                        // forwarded to the view as well.
                        view.onStoragePermissionResult(aBoolean.booleanValue());
                    }
                });
    }

    public void checkVersion() {
        ApiRequest.createRequest()
                .doOnNext(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> map) {
                        // Parameters are added in doOnNext here, and flatMap sends the same
                        // mutated map to checkAppUpdate.
                        map.put("appVersion", AppUtil.getAppVersion());
                        map.put("platform", "android");
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HttpResult<Version>>>() {
                    @Override
                    public Observable<HttpResult<Version>> call(Map<String, Object> map) {
                        return ApiClient.create(ApiService.class).checkAppUpdate(map);
                    }
                })
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulerUtil.<HttpResult<Version>>getScheduler())
                .subscribe(new SimpleSubscriber<HttpResult<Version>>() {
                    @Override
                    public void onSuccess(HttpResult<Version> result) {
                        // result.data is passed on as received; this presenter makes no comparison
                        // with the local version.
                        view.onVersionChecked(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }
}
