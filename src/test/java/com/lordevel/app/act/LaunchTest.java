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

    private String launch() {
        Robolectric.buildActivity(WelcomeAct.class).setup();
        Intent next = Screens.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test public void firstStartGuidesLaterStartsOpenMain() {
        assertEquals(GuideAct.class.getName(), launch());
        assertEquals(MainAct.class.getName(), launch());
    }

    @Test public void status0OpensAlternateMainAfterSplash() {
        server.setLaunchType("0");
        WelcomeAct a = Robolectric.buildActivity(WelcomeAct.class).setup().get();
        // the answer posts the 1.5 s splash delay
        assertTrue(Screens.waitFor(() -> shadowOf(a.getMainLooper()).getNextScheduledTaskTime().toMillis()
                > SystemClock.uptimeMillis() + 1000));
        Screens.idleFor(1400);
        assertNull(shadowOf(a).getNextStartedActivity());
        Screens.idleFor(200);
        assertEquals(thrapp.MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void failedRequestGoesToGuideAtOnce() {
        server.stop();
        long start = SystemClock.uptimeMillis();
        assertEquals(GuideAct.class.getName(), launch());
        assertTrue(SystemClock.uptimeMillis() - start < 1500);
    }
}
