/*
 * Callbacks for a system download: preparing, success with path, failure.
 */
package com.galraLor.LNApp.util.download;

/**
 * android 系统下载是否成功的监听
 */

public interface AndroidDownloadManagerListener {

    void onPrepare();

    void onSuccess(String path);

    void onFailed(Throwable error);

}
