/*
 * Drives WebViewAct under Robolectric. The screen is opened either from the settings' about entry
 * or by an intent with url and name extras. The tests check its title, the URLs it loads, and how
 * back walks the page history. They also check which links it hands to other apps, and how the
 * file chooser waits for camera permissions before returning photos or videos to the page.
 * Finally, a location prompt must wait for the user's answer. DebugWebView replaces the WebView
 * shadow so the test can see whether remote debugging was switched on.
 */
package com.lordevel.app;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lordevel.R;
import com.lordevel.app.act.SettingAct;
import com.lordevel.app.act.WebViewAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebTest.DebugWebView.class)
public class WebTest {
    /**
     * Action of the intent that a runtime-permission request starts. The test picks it up as a
     * started activity and replies to it through answer().
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** Robolectric's WebView, keeping what the pages' remote debugging was last set to. */
    @Implements(WebView.class)
    public static class DebugWebView extends ShadowWebView {
        /**
         * A Boolean rather than a boolean, so null means never set, and the assertion can tell
         * "set to false" apart from "not called".
         */
        static Boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    @Test
    public void aboutPageOpensTitledThenBackWalksHistoryAndCloses() {
        // The about entry starts WebViewAct, and the intent it started is then opened as a running
        // screen.
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        settings.findViewById(R.id.setting_about).performClick();
        WebViewAct act = Screens.open(Screens.nextStarted());
        assertEquals("关于我们", ((TextView) act.findViewById(R.id.toolbar_title)).getText().toString());
        WebView web = (WebView) act.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/about.html", page.getLastLoadedUrl());
        // not a debuggable build: no remote debugging of the pages
        assertEquals(Boolean.FALSE, DebugWebView.debugging);
        // History entries and titles are fed in by hand here, as a real WebView would report them
        // after loading a page.
        page.pushEntryToHistory("file:///android_asset/about.html");
        page.getWebChromeClient().onReceivedTitle(web, "关于我们");

        // An http link is loaded in this same WebView and is not handed to another app.
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:18080/web/1");
        assertEquals("http://localhost:18080/web/1", page.getLastLoadedUrl());
        page.pushEntryToHistory("http://localhost:18080/web/1");
        page.getWebChromeClient().onReceivedTitle(web, "产品");
        // With a second page in history, toolbar back calls goBack once and leaves the screen
        // open.
        act.findViewById(R.id.toolbar_back).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(act.isFinishing());
        // The back key then finishes the screen.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(act.isFinishing());
    }

    @Test
    public void linksChooserAndClose() {
        // Without a url extra, the screen finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WebViewAct.class).setup().get().isFinishing());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewAct.class)
                .putExtra("url", "http://localhost:18080/web/1").putExtra("name", "产品");
        WebViewAct act = Screens.open(open);
        WebView web = (WebView) act.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is claimed (the call returns true) and sent out as an ACTION_VIEW intent
        // carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent view = Screens.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("tel:10086", view.getDataString());
        // An .apk link is also handed out as a view intent. The page shown stays the one loaded
        // from the extras.
        client.shouldOverrideUrlLoading(web, "http://localhost:18080/download/app-2.0.0.apk");
        assertEquals("http://localhost:18080/download/app-2.0.0.apk", Screens.nextStarted().getDataString());
        assertEquals("http://localhost:18080/web/1", shadowOf(web).getLastLoadedUrl());

        // Each chooser answer is appended in order, so handed.get(n) is the result of the nth
        // chooser. The entry is null when the page received no file.
        final List<Uri[]> handed = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                handed.add(value);
            }
        };
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // the camera waits for its permissions; refused, the page gets no file
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The first chooser only asks for permissions. One request intent is started and nothing
        // follows it.
        chrome.onShowFileChooser(web, callback, null);
        Intent ask = app.getNextStartedActivity();
        assertEquals(REQUEST_PERMISSIONS, ask.getAction());
        assertNull(app.getNextStartedActivity());
        answer(act, ask, permissions, PackageManager.PERMISSION_DENIED);
        assertNull(handed.get(0));
        chrome.onShowFileChooser(web, callback, null);
        // Granted on the application as well, so later checks see the permissions held. Answered
        // as granted, the camera opens with an output Uri from the app's file provider.
        app.grantPermissions(permissions);
        answer(act, app.getNextStartedActivity(), permissions, PackageManager.PERMISSION_GRANTED);
        Intent camera = Screens.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lordevel.fileprovider", photo.getAuthority());
        // A cancelled capture hands the page null.
        shadowOf(act).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(handed.get(1));
        // A third chooser starts the camera with no permission request first. A successful capture
        // with no result data hands back a Uri equal to the earlier photo's.
        chrome.onShowFileChooser(web, callback, null);
        shadowOf(act).receiveResult(Screens.nextStarted(), Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, handed.get(2));

        // After the /web/vedio page is loaded, the chooser starts video capture instead. The
        // clip's Uri comes from the data of the result intent.
        client.shouldOverrideUrlLoading(web, "http://localhost:18080/web/vedio");
        chrome.onShowFileChooser(web, callback, null);
        Intent video = Screens.nextStarted();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        Uri clip = Uri.parse("content://media/video/1");
        shadowOf(act).receiveResult(video, Activity.RESULT_OK, new Intent().setData(clip));
        assertArrayEquals(new Uri[]{clip}, handed.get(3));

        // a page's location request waits for the user's answer
        final List<Boolean> allowed = new ArrayList<>();
        chrome.onGeolocationPermissionsShowPrompt("http://localhost:18080/", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed.add(allow);
            }
        });
        assertTrue(allowed.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the click's work run before checking. The negative button must produce exactly one
        // answer, false.
        Screens.idleFor(10);
        assertEquals(Arrays.asList(false), allowed);

        // The close button finishes the screen.
        act.findViewById(R.id.webview_close).performClick();
        assertTrue(act.isFinishing());
    }

    /** The user's answer to the permission request ask: the same for each permission. */
    private static void answer(Activity act, Intent ask, String[] permissions, int result) {
        // Builds the result extras of a permission request. The results array has two entries,
        // matching the two permissions this test passes.
        shadowOf(act).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }
}
