/*
 * Downloads an image with the system DownloadManager into the app's external Pictures folder and
 * reports through a listener. onPrepare is called before enqueueing. Then onSuccess with the file
 * path, or onFailed, is called once the matching completion broadcast arrives. saveImage
 * separately asks the media scanner to index a file.
 */
package com.galraLor.LNApp.util.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 用系统 DownloadManager 下载图片，并让相册收录
 */
public class FileUtils {

    public void downLoadImage(Context context, String url, final AndroidDownloadManagerListener listener) {
        // The receiver is registered on the application context, so it is not tied to the calling
        // activity.
        final Context app = context.getApplicationContext();
        final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // A millisecond timestamp prefix keeps repeated downloads of one URL from sharing a name,
        // as in <millis>_a.png.
        String name = System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment();
        final File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationUri(Uri.fromFile(file))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        listener.onPrepare();
        final long id = manager.enqueue(request);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other download ids are ignored; -1 stands for a broadcast without
                // the id extra.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                // Unregistered on the first matching broadcast, so the listener gets exactly one
                // result.
                app.unregisterReceiver(this);
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
                try {
                    if (cursor != null && cursor.moveToFirst()
                            && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        listener.onSuccess(file.getAbsolutePath());
                    } else {
                        // Failure covers a missing row as well as any status other than
                        // successful.
                        listener.onFailed(new IllegalStateException("下载失败：" + file.getName()));
                    }
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 通知相册收录这张图片
     */
    public static void saveImage(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
