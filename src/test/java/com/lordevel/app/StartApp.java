package com.lordevel.app;

import android.app.Activity;
import android.content.Intent;

import com.lordevel.app.act.WelcomeAct;
import com.lordevel.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would, twice (a first start, then the next one), against the
 * stub API server, printing each screen it reaches and saving its picture under target/screens.
 * Run by `mvn test -Pstart` (README); not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = "off".equals(System.getProperty("stub")) ? null : ApiServer.start(18080);
        try {
            launch("first-start");
            launch("next-start");
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private void launch(String label) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeAct.class);
        show(label + "-1", Screens.open(launcher));
        Intent next = Screens.nextStarted();
        if (next == null) {
            System.out.println("[" + label + "] no further screen was opened");
            return;
        }
        show(label + "-2", Screens.open(next));
    }

    private void show(String name, Activity activity) throws Exception {
        // A second for the screen's requests and images to arrive, as a person would wait.
        for (int i = 0; i < 50; i++) {
            Screens.idleFor(20);
            Thread.sleep(20);
        }
        System.out.println("SCREEN " + activity.getClass().getName() + " texts=" + Screens.texts(activity)
                + " picture=" + Screens.screenshot(activity, name));
    }
}
