/*
 * Puts a RankFragment into MainAct's main_container and, after each sort button tap, reads the
 * private mode field of the fragment's ProductListAdapter by reflection. The stub server is
 * started and stopped inside this test with try/finally, because the class has no setup or
 * teardown methods.
 */
package com.lordevel.app;

import android.support.v7.widget.RecyclerView;

import com.lordevel.R;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.adapter.ProductListAdapter;
import com.lordevel.app.fragment.RankFragment;
import com.lordevel.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rank screen, hosted by MainAct: its sort buttons switch the list's mode; no request fills it. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Test
    public void sortButtonsSwitchModeAndListStaysEmpty() throws Exception {
        ApiServer server = ApiServer.start(18080);
        try {
            MainAct main = Screens.open(MainAct.class);
            RankFragment rank = new RankFragment();
            // commitNow attaches the fragment at once, so its views can be found right after this
            // line.
            main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, rank).commitNow();
            assertTrue(Screens.texts(main).contains("排行榜"));
            Field adapter = RankFragment.class.getDeclaredField("productAdapter");
            Field mode = ProductListAdapter.class.getDeclaredField("mode");
            adapter.setAccessible(true);
            mode.setAccessible(true);
            int[] buttons = {R.id.recuit_success_rate, R.id.rank_hot, R.id.rank_rate};
            for (int i = 0; i < 3; i++) {
                main.findViewById(buttons[i]).performClick();
                Screens.idleFor(500);
                // The buttons set modes 1, 2 and 0 in turn: i = 0 gives (0+1)%3 = 1, i = 1 gives
                // 2, and i = 2 gives 3%3 = 0.
                assertEquals((i + 1) % 3, mode.getInt(adapter.get(rank)));
                assertEquals(0, ((RecyclerView) main.findViewById(R.id.rank_recycler)).getAdapter().getItemCount());
            }
        } finally {
            server.stop();
        }
    }
}
