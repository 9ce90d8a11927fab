/*
 * Offers an app update in a dialog and, when the user accepts and the storage check passes, queues
 * the APK download with the system DownloadManager. The activity supplies the dialog, the strings
 * and the system services, and a StoragePermissionCallback decides whether the download may go
 * ahead. setStoragePermissionCallback must be called before the update button can be pressed,
 * because the click handler calls the callback directly.
 */
package com.lordevel.app.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.lordevel.R;
import com.lordevel.app.model.Version;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.StringUtils;

/**
 * <p>Offers a newer app version: a dialog naming it, whose update button downloads the APK with
 * the system DownloadManager once the storage permission callback allows it.</p>
 */
public class UpdateChecker {

    private final Activity activity;

    /**
     * Asked on each tap of the update button; a false answer skips the download.
     */
    private StoragePermissionCallback storagePermissionCallback;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void setStoragePermissionCallback(StoragePermissionCallback callback) {
        this.storagePermissionCallback = callback;
    }

    /**
     * A null latest_version shows as empty text in the message.
     */
    public void showUpdate(final Version version) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(activity.getString(R.string.update_message, StringUtils.nullToEmpty(version.latest_version)))
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without the permission the callback tells the user (MainAct's toast).
                        if (storagePermissionCallback.checkStoragePermission()) {
                            download(version);
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, null)
                .show();
    }

    private void download(Version version) {
        // A relative download_url is joined to api_base_url, and an absolute http(s) one is kept
        // as it is.
        String url = StringUtils.getFullUrl(version.download_url);
        // The name is app_name, an underscore, the version and .apk: with app_name X and version
        // 2.1 this gives X_2.1.apk, used both as the notification title and as the file name in
        // the public Downloads folder.
        String fileName = activity.getString(R.string.app_name) + "_"
                + StringUtils.nullToEmpty(version.latest_version) + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setMimeType("application/vnd.android.package-archive");
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue only queues the transfer; the system service runs the download after this method
        // returns.
        manager.enqueue(request);
        Logger.log("UpdateChecker download " + url);
        ToastUtils.show(activity, R.string.update_downloading, false);
    }

    /**
     * Implemented by the host screen; returning true lets the download go ahead.
     */
    public interface StoragePermissionCallback {
        boolean checkStoragePermission();
    }
}
