/*
 * Checks SimpleSubscriber's hooks on real requests to the stub server. A successful update check
 * calls onSuccess, then setLoading(false). A login with a wrong code logs setLoading(true), then
 * false, and shows a toast. A failed request logs setLoading(true) and toasts failure_http, or
 * failure_http_1 when there is no active network.
 */
package com.lordevel.app.rx;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lordevel.R;
import com.lordevel.app.Screens;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.app.util.ApiRequest;
import com.lordevel.app.util.SchedulerUtil;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleSubscriberTest {
    private ApiServer server;
    private final List<Object> log = new ArrayList<>();

    @Before public void setUp() throws Exception { server = ApiServer.start(18080); }

    @After public void tearDown() { server.stop(); }

    /** Runs checkAppUpdate, or loginOrRegister with a wrong code; returns the hook calls. */
    private List<Object> request(boolean login) {
        // log is a field shared by every call in a test, so it is cleared first. The returned list
        // is that same field.
        log.clear();
        // The parameters are added inside flatMap, to the map that createRequest emits, just
        // before the chosen API call.
        ApiRequest.createRequest().flatMap(p -> {
            ApiService api = ApiClient.create(ApiService.class);
            p.put("mobile", "13800000000");
            p.put("verifyCode", "0000");
            return login ? api.loginOrRegister(p) : api.checkAppUpdate(p);
        }).compose(SchedulerUtil.getScheduler()).subscribe(new SimpleSubscriber<Object>() {
            @Override public void setLoading(boolean flag) { log.add(flag); }

            @Override public void onSuccess(Object o) { log.add("ok"); }
        });
        // Blocks until setLoading has been called at least once with either value.
        Screens.waitFor(() -> log.contains(true) || log.contains(false));
        return log;
    }

    private static String text(int id) { return RuntimeEnvironment.getApplication().getString(id); }

    @Test public void successAndRefusal() {
        // A success is logged before setLoading(false). A refusal logs true, then false, and its
        // toast shows the text asserted below.
        assertEquals(Arrays.asList("ok", false), request(false));
        assertEquals(Arrays.asList(true, false), request(true));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test public void errorToastsFailureTextOrOffline() {
        server.stop();
        assertEquals(Arrays.asList(true), request(false));
        assertEquals(text(R.string.failure_http), ShadowToast.getTextOfLatestToast());
        // With no active network, the next failure toasts failure_http_1 instead of failure_http.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        request(false);
        assertEquals(text(R.string.failure_http_1), ShadowToast.getTextOfLatestToast());
    }
}
