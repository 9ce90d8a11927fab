/*
 * Checks MainAct's bottom tabs. Each test looks at which fragment in main_container is visible
 * after tab and home-entry clicks. It also covers the needSearchOnResume flag that selects the
 * search tab on open, and the double back press that exits. Every test starts the stub server on
 * port 18080. open() builds the screen and lets 100 ms of queued work run.
 */
package com.lordevel.app.act;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.lordevel.R;
import com.lordevel.app.Screens;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private ApiServer server;
    private MainAct a;

    @Before public void setUp() throws Exception { server = ApiServer.start(18080); }

    @After public void tearDown() { server.stop(); }

    private MainAct open() {
        a = Robolectric.buildActivity(MainAct.class).setup().get();
        Screens.idleFor(100);
        return a;
    }

    /** Simple names of the visible tab fragments. */
    private String shown() {
        // Concatenates simple names, so two visible fragments would produce both names together
        // and fail the equality checks. Null entries in the fragment list are skipped.
        Screens.idleFor(100);
        String s = "";
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f != null && f.getId() == R.id.main_container && f.isVisible()) s += f.getClass().getSimpleName();
        return s;
    }

    @Test public void tabsShowTheirFragment() {
        open();
        assertEquals("HomeFragment", shown());
        a.findViewById(R.id.main_search).performClick();
        assertEquals("SearchFragment", shown());
        a.findViewById(R.id.main_self).performClick();
        assertEquals("MyFragment", shown());
        a.findViewById(R.id.main_home).performClick();
        assertEquals("HomeFragment", shown());
    }

    @Test public void homeEntriesBeforeTheConditionsLoad() {
        // With no server, the home conditions never load, yet both entries still switch to the
        // search tab.
        server.stop();
        open();
        a.findViewById(R.id.entry_1).performClick();
        assertEquals("SearchFragment", shown());
        a.findViewById(R.id.main_home).performClick();
        assertEquals("HomeFragment", shown());
        a.findViewById(R.id.entry_2).performClick();
        assertEquals("SearchFragment", shown());
    }

    @Test public void needSearchOnResumeSelectsSearch() {
        // Set before opening; the test expects the screen to clear it once it has switched to
        // search.
        MainAct.needSearchOnResume = true;
        open();
        assertEquals("SearchFragment", shown());
        assertFalse(MainAct.needSearchOnResume);
    }

    @Test public void backTwiceWithin500msExits() throws Exception {
        open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first press and a second one 600 ms later are more than 500 ms apart, so the screen
        // stays open. A third press straight after the second exits.
        Thread.sleep(600);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }
}
