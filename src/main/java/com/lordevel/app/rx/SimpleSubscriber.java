/*
 * Base subscriber for Rx streams. Subclasses implement onSuccess and setLoading, and onNext
 * screens server responses before onSuccess sees them. An HttpResult with a non-zero ret, or an
 * HttpRes whose header rspType is non-zero, shows its message as a toast and stops there; every
 * other value goes straight to onSuccess. Errors are logged and shown as a generic failure toast,
 * or a no-network toast when the network is down.
 */
package com.lordevel.app.rx;

import android.content.Context;
import android.text.TextUtils;

import com.lordevel.R;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.NetworkUtil;
import com.lordevel.app.utils.ToastUtils;
import com.lordevel.app.model.HttpRes;
import com.lordevel.app.model.HttpResult;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    private Context context;

    public SimpleSubscriber() {
        // Uses the application context for toasts and string lookups, so no activity is held.
        context = CustomApplication.getInstance().getApplicationContext();
    }

    public abstract void setLoading(boolean flag);

    public abstract void onSuccess(T t);

    private void showToast(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg) && msg != null) {
            ToastUtils.show(context, msg, true);
        }
    }

    @Override
    public void onCompleted() {
        setLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        String err = e.getMessage();
        Logger.log(" ---> " + err);
        // A raw error message, or none, is replaced by the generic failure text
        err = context.getResources().getString(R.string.failure_http);
        if (!NetworkUtil.isNetworkAvailable()) {
            err = context.getResources().getString(R.string.failure_http_1);
        }
        showToast(err);
        // Errors and rejected HttpResults call setLoading(true); only onCompleted passes false.
        setLoading(true);
    }

    @Override
    public void onNext(T t) {
        if (t instanceof HttpResult) {
            HttpResult result = (HttpResult) t;
            // For example, ret 0 falls through to onSuccess, while ret 1 toasts result.msg and
            // returns here.
            if (result.ret != 0) {
                setLoading(true);
                if (result.data == null || TextUtils.isEmpty(result.data.toString())) {
                    showToast(result.msg);
                } else {
                    try {
                        showToast(result.msg);
                    } catch (Exception e) {
                        Logger.log("SimpleSubscriber Exception: " + e.toString());
                        showToast(result.msg);
                    }
                }
                return;
            }
        }
        if(t instanceof HttpRes){
            HttpRes result = (HttpRes)t;
            // A rejected HttpRes toasts rspDesc but, unlike HttpResult, does not call setLoading.
            if(result.header.rspType != 0){
                showToast(result.header.rspDesc);
                return;
            }
        }
        onSuccess(t);
    }

}
