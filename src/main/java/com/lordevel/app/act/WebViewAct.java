/*
 * Shows a web page whose address and toolbar title come from the launching intent, and connects
 * page actions to the device. The WebViewClient keeps http and https links inside the WebView,
 * hands other schemes and .apk links to outside apps, and cancels loads that have certificate
 * errors. The WebChromeClient records page titles in mHistory, which back navigation pops together
 * with WebView.goBack. It also answers file choosers from the page by starting photo or video
 * capture. Capture results return through onActivityResult with request code 1 for photos and 120
 * for video, and the pending chooser callback is answered and then cleared. Camera permission
 * requests use code 100 and start the capture again once both permissions are granted.
 */
package com.lordevel.app.act;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.lordevel.R;
import com.lordevel.app.presenter.SimplePresenter;
import com.lordevel.app.rx.SimpleSubscriber;
import com.lordevel.app.util.CameraUtils;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.StringUtils;
import com.lordevel.app.view.PageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 网页显示
 */
public class WebViewAct extends BaseAct<SimplePresenter> implements PageView {

    @Bind(R.id.webView)
    WebView mWebView;//网页

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.toolbar_title)
    TextView mToolbarTitle;

    @Bind(R.id.toolbar_back)
    ImageView mBack;

    @Bind(R.id.webview_close)
    TextView mClose;


    /**
     * Read from the "url" extra; if it stays null, initData finishes the activity before anything
     * loads.
     */
    private String mUrl;

    /**
     * Page titles in visiting order, and a title equal to the last entry is not added again; back
     * navigation removes one entry per step.
     */
    private List<String> mHistory = new ArrayList<>();

    private ValueCallback<Uri> mUploadMessage;//待上传的文件
    /**
     * Set in onShowFileChooser and cleared after a result or a refused permission is passed back,
     * and while it is non-null the result and permission handlers act on it.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;//待上传的文件

    /**
     * The path is built once, when the activity is created, from the external storage root and
     * SystemClock.currentThreadTimeMillis, so repeated photos in the same activity write to the
     * same file.
     */
    private File mCameraFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");
    /**
     * The Uri handed to the camera; it is also what the page receives when a photo result comes
     * back without data.
     */
    private Uri mCameraUri;

    /**
     * Updated on every link the client intercepts; onShowFileChooser reads it to choose video
     * capture over photo capture.
     */
    private boolean mVideoMode = false;


    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String s) {
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();//证书错误时取消加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("shouldOverrideUrlLoading  url----->" + url);
            if (!TextUtils.isEmpty(url)) {
                // The match is on the literal text "vedio" anywhere in the URL, so the flag
                // follows whichever link was intercepted last.
                mVideoMode = url.contains("vedio");
            }

            // The check ignores case and also matches "https", so only non-web schemes reach this
            // branch.
            if (!url.toLowerCase().startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.log("WebViewAct shouldOverrideUrlLoading  Exception : " + e.toString());
                }
                return true;
            } else {
                if (url.contains(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Loading the URL here and returning true keeps navigation in this WebView instead
                // of leaving it to the system.
                mWebView.loadUrl(url);
                return true;
            }
        }

    };

    /**
     * 处理 android >= 5.0
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // Runs only for the photo request code while an array callback is pending; otherwise it
        // returns without touching any state.
        if (requestCode != 1 || mUploadMessageArray == null) {
            return;
        }
        // 5.0调用
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                // If there is not data, then we may have taken a photo
                results = new Uri[]{mCameraUri};
            } else {

                String dataString = intent.getDataString();
                // With clip data of three items the array gets three Uris, but a non-null data
                // string then replaces it with a single-element array.
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // In both branches the callback receives results, which is null when nothing was picked or
        // the capture was cancelled, and is then cleared so the page can open another chooser.
        if (results != null) {
            mUploadMessageArray.onReceiveValue(results);
            mUploadMessageArray = null;
        } else {
            mUploadMessageArray.onReceiveValue(results);
            mUploadMessageArray = null;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }

    /**
     * Reads the extras first because a missing URL ends the activity; otherwise it enables scripts
     * and storage and sets the client before the first load, so link handling applies from the
     * first page.
     */
    @Override
    protected void initData() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mUrl = extras.getString("url");
            // The toolbar keeps this "name" extra; onReceivedTitle only records titles in history
            // and never changes the text.
            mToolbarTitle.setText(extras.getString("name"));
            Logger.log("url----->" + mUrl);
        }
        if (mUrl == null) {
            finish();
        } else {
            WebSettings webSettings = this.mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);// 开启DOM存储
            webSettings.setDatabaseEnabled(true);//开启数据库支持
            webSettings.setAppCacheEnabled(true);//开启缓存机制
            mWebView.setWebViewClient(webViewClient);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // javascript debugging thru Chrome's Development tools ==> chrome://inspect, in a debuggable build only
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }


            mWebView.loadUrl(mUrl);
        }

    }

    /**
     * 相机请求
     */
    private void startImageCapture() {
        // Both the camera permission and the storage write permission must already be granted; if
        // either is missing, both are requested together under code 100.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            // The camera opens from onRequestPermissionsResult once both are granted
            return;
        }

        mCameraUri = Uri.fromFile(mCameraFile);
        Logger.log("fileUri:  " + mCameraFile + "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCameraFile);
        }
        // Request code 1 is the value that onActivityResult and handleFileChooserResult match for
        // photo results.
        CameraUtils.openCamera(this, mCameraUri, 1);
    }


    @Override
    protected void initListener() {

        // throttleFirst passes the first click and drops any further clicks for one second, so a
        // quick double tap steps back only once.
        RxView
                .clicks(mBack)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void setLoading(boolean isRefresh) {
                        // 不需要设置loadingView
                    }

                    @Override
                    public void onSuccess(Void v) {
                        handleBackPress();
                    }
                });

        // Close leaves the page straight away, whatever history the WebView holds.
        RxView
                .clicks(mClose)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new SimpleSubscriber<Void>() {
                    @Override
                    public void setLoading(boolean isRefresh) {
                        // 不需要设置loadingView
                    }

                    @Override
                    public void onSuccess(Void v) {
                        exitPage();
                    }
                });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // The page gets the location only when the user allows it
                new AlertDialog.Builder(WebViewAct.this)
                        .setMessage(getString(R.string.webview_location, origin))
                        .setCancelable(false)
                        .setPositiveButton(R.string.webview_location_allow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The third argument is false, so the choice is not remembered and
                                // the next request from this origin prompts again.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(R.string.webview_location_deny, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            // Example: titles arriving as A, A, B leave the history as two entries, because the
            // second A equals the last entry.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mToolbarTitle != null && title != null && !title.isEmpty()) {
                    if (mHistory.size() > 0) {
                        String last = mHistory.get(mHistory.size() - 1);
                        if (!last.equals(title)) {
                            mHistory.add(StringUtils.format(title));
                        }
                    } else {
                        mHistory.add(StringUtils.format(title));
                    }
                }
            }


            /**
             * android >= 5.0
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true means this activity must later answer filePathCallback itself,
                // which the result and permission handlers do.
                mUploadMessageArray = filePathCallback;

                if(mVideoMode){
                    startVideoCapture();
                } else{
                    startImageCapture();
                }
                return true;
            }

        });
    }

    @Override
    protected void initPresenter() {
        presenter = new SimplePresenter(this, this);
    }

    /**
     * Code 1 sends photo results to handleFileChooserResult when an array callback is pending.
     * Code 120 sends video results: RESULT_OK gives a one-element array, and any other result
     * gives an empty array.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(tag + "requestCode: " + requestCode);
        try {
            if (requestCode == 1) {
                if (mUploadMessage != null || mUploadMessageArray != null) {

                    // result is null when the capture app returned no intent or did not report
                    // RESULT_OK.
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    if (mUploadMessageArray != null) {
                        handleFileChooserResult(requestCode, resultCode, data);
                    } else {
                        if (mUploadMessage != null) {
                            if (result == null) {
                                // With no returned data, the single-Uri callback gets the camera
                                // Uri, which may still be null if no capture was started.
                                mUploadMessage.onReceiveValue(mCameraUri);
                                mUploadMessage = null;
                            } else {
                                mUploadMessage.onReceiveValue(result);
                                mUploadMessage = null;
                            }
                        }
                    }
                }
            } else if (requestCode == 120) {
                if (mUploadMessage != null || mUploadMessageArray != null) {

                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    // 5.0调用
                    if (mUploadMessageArray != null) {
                        if (resultCode == RESULT_OK) {
                            mUploadMessageArray.onReceiveValue(new Uri[]{result});
                            mUploadMessageArray = null;
                        } else {

                            mUploadMessageArray.onReceiveValue(new Uri[]{});
                            mUploadMessageArray = null;
                        }
                    } else {
                        if (mUploadMessage != null) {
                            if (resultCode == RESULT_OK) {
                                mUploadMessage.onReceiveValue(result);
                                mUploadMessage = null;
                            } else {
                                mUploadMessage.onReceiveValue(Uri.EMPTY);
                                mUploadMessage = null;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Logger.log(tag + "Exception:" + e.toString());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request made by startImageCapture, and only while a chooser is waiting,
        // is handled here.
        if (requestCode != 100 || mUploadMessageArray == null) {
            return;
        }
        // Both results must be granted, in the order requested (camera, then storage); the second
        // call to startImageCapture then passes its checks and opens the camera.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            startImageCapture();
        } else {
            // Refused: the page's chooser gets no file
            mUploadMessageArray.onReceiveValue(null);
            mUploadMessageArray = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same route as the toolbar back button; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Example: with history A, B the entry B is removed and the WebView goes back; with only A the
     * page exits, even if the WebView still has earlier pages.
     */
    private void goBackInHistory() {
        if (mHistory.size() > 1) {
            mHistory.remove(mHistory.size() - 1);
            mWebView.goBack();
        } else {
            exitPage();
        }
    }

    private void handleBackPress() {
        // The title history is consulted only when the WebView itself reports a page to go back
        // to.
        if (mWebView.canGoBack()) {
            goBackInHistory();
        } else {
            exitPage();
        }
    }

    /**
     * finish runs first and then the base class's afterFinish hook.
     */
    private void exitPage() {
        finish();
        afterFinish();
    }

    private void startVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        //设置视频录制的质量，0为最低质量，1为最高质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //设置视频录制的最长时间
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

        // The duration limit is in seconds, so recording stops after ten, and the result returns
        // to onActivityResult under code 120.
        startActivityForResult(intent, 120);
    }
}
