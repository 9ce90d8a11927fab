/*
 * Checks the update offer on the main screen against the stub API server. Each test starts the
 * server on port 18080 and sets the latest version it reports. It then opens MainAct and inspects
 * the dialog that comes up. With storage permission granted, the positive button must queue
 * exactly one download of the versioned APK. Without that permission, the same click must show a
 * toast and queue no download.
 */
package com.lordevel.app;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lordevel.app.act.MainAct;
import com.lordevel.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The port matches the localhost:18080 URLs the assertions expect. tearDown stops the
        // server so the next test can bind the port again.
        server = ApiServer.start(18080);
        // Requests run at once, so the version answer is in when the screen is up.
        Screens.rxClock();
    }

    @After
    public void tearDown() {
        // Resets RxJava's hooks so that hooks set during this test do not carry over into later
        // tests in the same JVM.
        RxJavaHooks.reset();
        server.stop();
    }

    @Test
    public void newerVersionOffersDownloadEqualOneNot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainAct.class).setup();
        // With the server's default version no dialog comes up; a fresh screen opened after the
        // version is raised gets one.
        Screens.idleFor(100);
        assertNull(ShadowDialog.getLatestDialog());

        server.setLatestVersion("2.0.0");
        AlertDialog dialog = offered();
        // The offer's message must carry the new version number, here 2.0.0.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("2.0.0"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(100);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is queued, and it points at the 2.0.0 APK on the stub server.
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://localhost:18080/download/app-2.0.0.apk",
                shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void updateRefusedWithoutStoragePermission() {
        server.setLatestVersion("2.0.0");
        AlertDialog dialog = offered();
        // Cleared before the click, so the toast checked below is the one that the click caused.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(100);
        assertEquals("请开启存储权限，否则无法下载更新", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    /**
     * Opens a fresh MainAct and lets 100 ms of queued work run. Fails unless the latest dialog is
     * showing. The cast assumes that dialog is the support AlertDialog.
     */
    private static AlertDialog offered() {
        Robolectric.buildActivity(MainAct.class).setup();
        Screens.idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }
}
