/*
 * Opens ProductDetailAct for pid 3 with applyCount and url extras, after clearing any stored user,
 * so each test starts logged out. Screens.rxClock runs requests at once and holds timed Rx work
 * until the test moves the clock. The first test covers the flow when logged out: collect and
 * apply start LoginAct for result 10, and only a returned result 10 applies and opens the
 * product's web page. The second test stores a session the server refuses and checks that the
 * loading view goes away.
 */
package com.lordevel.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordevel.R;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.manager.UserManager;
import com.lordevel.app.model.User;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product detail: the product loaded by pid; collect and apply need a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private ApiServer server;
    private TestScheduler clock;
    private ProductDetailAct detail;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(18080);
        // The clock is undone by RxJavaHooks.reset() in tearDown, so other test classes get the
        // normal schedulers back.
        clock = Screens.rxClock();
        // Users saved by earlier tests, through Screens.login or saveUser, would otherwise count
        // as logged in here.
        UserManager.getInstance().clearUser();
        // The url extra is the same string that apply later hands to WebViewAct, and 33210 comes
        // back on screen as 33210人申请.
        detail = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ProductDetailAct.class)
                .putExtra("pid", "3").putExtra("applyCount", "33210")
                .putExtra("url", "http://localhost:18080/web/p3.html"));
        assertTrue(Screens.waitFor(() -> Screens.texts(detail).contains("身份证贷")));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        server.stop();
    }

    @Test
    public void showsProductAndRunsCollectAndApplyOnlyAfterLogin() {
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("0.06%", "日利率", "额度范围：500~5000元",
                "借款期限：7~60天", "只需身份证，无需抵押", "33210人申请")));
        // logged out: collect asks for login; coming back without it collects nothing
        detail.findViewById(R.id.product_detail_collect).performClick();
        Intent login = Screens.nextStarted();
        assertEquals(LoginAct.class.getName(), login.getComponent().getClassName());
        // The collect button also sends isApply true to the login screen.
        assertTrue(login.getBooleanExtra("isApply", false));
        // The activity's own record of started activities keeps the request code, 10.
        assertEquals(10, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        // A cancelled login leaves the button at 收藏, so nothing was collected.
        shadowOf(detail).receiveResult(login, Activity.RESULT_CANCELED, null);
        Screens.idleFor(500);
        assertEquals("收藏", Screens.text(detail, R.id.product_detail_collect));

        // apply: login, result 10, then the product's page opens
        detail.findViewById(R.id.product_detail_apply).performClick();
        login = Screens.nextStarted();
        // The user is stored before the result arrives, so the activity finds a session when it
        // handles result 10 and then goes on with the apply.
        Screens.login(server, "13800000003");
        shadowOf(detail).receiveResult(login, 10, null);
        Intent web = Screens.nextStarted();
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost:18080/web/p3.html", web.getStringExtra("url"));
        assertEquals("身份证贷", web.getStringExtra("name"));

        // Timed Rx operators run only when the test moves the clock, so it moves by 1 s before the
        // next tap.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.product_detail_collect).performClick();
        // logged in: collected at once (no login screen is answered here)
        assertTrue(Screens.waitFor(() -> "已收藏".equals(Screens.text(detail, R.id.product_detail_collect))));
        // product_detail_lv is the loading view, which is hidden again once the collect has
        // finished.
        assertEquals(View.GONE, detail.findViewById(R.id.product_detail_lv).getVisibility());
    }

    @Test
    public void refusedApplyHidesLoading() {
        // The server refuses the session "expired": the loading view shows on the tap, the toast
        // asks for a new login, the loading view hides, and no screen opens.
        User stale = new User();
        stale.sessionId = "expired";
        UserManager.getInstance().saveUser(stale);
        detail.findViewById(R.id.product_detail_apply).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_detail_lv).getVisibility());
        assertTrue(Screens.toastShown("登录已失效，请重新登录"));
        assertEquals(View.GONE, detail.findViewById(R.id.product_detail_lv).getVisibility());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
