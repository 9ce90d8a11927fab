/*
 * Checks where WelcomeAct leads when run against the stub server. A first start goes to the guide
 * and a later start to MainAct. When the server answers launch type 0, it goes to the alternate
 * main screen after the splash delay. A failed request goes to the guide at once. The splash delay
 * is detected as a task scheduled more than a second ahead on the main looper.
 */
package com.lordevel.app.act;

import android.content.Intent;
import android.os.SystemClock;

import com.lordevel.app.Screens;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ApiServer server;

    @Before public void setUp() throws Exception { server = ApiServer.start(18080); }

    @After public void tearDown() { server.stop(); }

    /**
     * Opens WelcomeAct and waits until the splash delay is queued. It then idles 1500 ms and
     * returns the class name of the screen started, or null if none was.
     */
    private String launch() {
        WelcomeAct a = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        awaitSplashDelay(a);
        Screens.idleFor(1500);
        Intent next = Screens.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The server's answer posts the 1.5 s splash delay. */
    private void awaitSplashDelay(WelcomeAct a) {
        // True once the next main-looper task is due more than 1000 ms after the current uptime.
        assertTrue(Screens.waitFor(() -> shadowOf(a.getMainLooper()).getNextScheduledTaskTime().toMillis()
                > SystemClock.uptimeMillis() + 1000));
    }

    @Test public void firstStartGuidesLaterStartsOpenMain() {
        // Two launches in one test: the first goes to the guide, and the second goes to MainAct.
        assertEquals(GuideAct.class.getName(), launch());
        assertEquals(MainAct.class.getName(), launch());
    }

    @Test public void status0OpensAlternateMainAfterSplash() {
        server.setLaunchType("0");
        WelcomeAct a = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        awaitSplashDelay(a);
        // 1400 ms falls short of the 1.5 s delay, so nothing has started yet; the next 200 ms
        // passes it.
        Screens.idleFor(1400);
        assertNull(shadowOf(a).getNextStartedActivity());
        Screens.idleFor(200);
        assertEquals(thrapp.MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void failedRequestGoesToGuideAtOnce() throws Exception {
        // With the server stopped, the request fails.
        server.stop();
        WelcomeAct a = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        long start = SystemClock.uptimeMillis();
        // real time passes for the refused request; the looper's clock stays where it was
        for (int i = 0; i < 500 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            shadowOf(a.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(GuideAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The looper clock never moved, so the guide was opened without the splash delay.
        assertEquals(start, SystemClock.uptimeMillis());
    }
}
