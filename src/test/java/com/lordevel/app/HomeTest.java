package com.lordevel.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.lordevel.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.ProductDetailAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.api.ApiService;
import com.lordevel.app.util.ApiClient;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home tab: header, banner carousel, product list, refresh and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private ApiServer server;
    private TestScheduler clock;
    private MainAct main;
    private ViewPager pager;

    /** Opens MainAct on the home tab and lets 3 s pass, so its banner moves on once. */
    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(18080);
        clock = Screens.rxClock();
        // a fresh Glide: loads an earlier test left unfinished would hold these URLs forever
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        main = Screens.open(MainAct.class);
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("闪电贷")));
        pager = (ViewPager) main.findViewById(R.id.home_vp);
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertTrue(Screens.waitFor(() -> pager.getCurrentItem() == 301));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        server.stop();
    }

    @Test
    public void showsHomeAndOpensDetailWebAndSearchTab() {
        assertTrue(Screens.texts(main).containsAll(Arrays.asList(
                "尾号3821的用户在闪电贷成功借款3000元", "小额速贷", "大额低息", "28650人申请")));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.home_recycler);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Glide puts the banners and the product icons from the server into their views
        ImageView icon = (ImageView) row.findViewById(R.id.search_product_list_item_icon);
        assertTrue(Screens.waitFor(() -> icon.getDrawable() != null
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null));
        row.performClick();
        Intent detail = Screens.nextStarted();
        assertEquals(ProductDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("pid"));
        assertEquals("28650", detail.getStringExtra("applyCount"));
        assertTrue(detail.getStringExtra("url").endsWith("/web/p1.html"));

        // page 303 wraps to banner 0 (type app), page 302 is banner 2 (a web page)
        assertEquals("1", clickBanner(303).getStringExtra("pid"));
        Intent web = clickBanner(302);
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("新用户活动", web.getStringExtra("name"));
        assertTrue(web.getStringExtra("url").endsWith("/web/event.html"));

        // entry 3 shows the search tab filtered by tag index 2 (server tag "3")
        main.findViewById(R.id.entry_3).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(main).contains("卡卡贷")));
        assertTrue(checked(R.id.main_search));
        assertFalse(Screens.texts(main).contains("闪电贷"));
        main.findViewById(R.id.main_home).performClick();
        Screens.idleFor(100);
        main.findViewById(R.id.home_more).performClick();
        Screens.idleFor(100);
        assertTrue(checked(R.id.main_search));
        // the search tab exists now: entry 1 relabels and refilters it with tag index 0
        main.findViewById(R.id.main_home).performClick();
        Screens.idleFor(100);
        main.findViewById(R.id.entry_1).performClick();
        assertTrue(Screens.waitFor(() -> Screens.texts(main).containsAll(Arrays.asList("小额速贷", "闪电贷"))));
        assertFalse(Screens.texts(main).contains("卡卡贷"));
    }

    @Test
    public void bannerMovesOnceWrapsAndRefreshReloadsBannerAndList() {
        RadioGroup dots = (RadioGroup) main.findViewById(R.id.home_rg);
        assertEquals(3, dots.getChildCount());
        assertTrue(((CompoundButton) dots.getChildAt(1)).isChecked());
        clock.advanceTimeBy(3500, TimeUnit.MILLISECONDS);
        Screens.idleFor(100);
        assertEquals(301, pager.getCurrentItem());
        pager.setCurrentItem(302, false);
        assertTrue(((CompoundButton) dots.getChildAt(2)).isChecked());
        pager.setCurrentItem(303, false);
        assertTrue(((CompoundButton) dots.getChildAt(0)).isChecked());

        // another user applies for product 1; after the list's end was reached, a pull down
        // reloads the banner (page 300) and list
        Map<String, Object> q = new HashMap<>();
        q.put("productId", "1");
        q.put("sessionId", Screens.login(server, "13900000001").sessionId);
        ApiClient.create(ApiService.class).applyLoan(q).toBlocking().first();
        pager.setCurrentItem(304, false);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.home_recycler);
        list.scrollBy(0, 10000);
        assertFalse(list.canScrollVertically(1));
        list.scrollBy(0, -10000);
        Screens.pullDown(list);
        assertTrue(Screens.waitFor(() -> pager.getCurrentItem() == 300
                && Screens.texts(main).contains("28651人申请")));
    }

    private boolean checked(int id) {
        return ((CompoundButton) main.findViewById(id)).isChecked();
    }

    /** Shows the page and taps the banner on screen. */
    private Intent clickBanner(int page) {
        pager.setCurrentItem(page, false);
        Screens.idleFor(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        return Screens.nextStarted();
    }
}
