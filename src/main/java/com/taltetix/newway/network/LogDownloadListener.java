/*
 * Writes each download event to logcat under one fixed tag. The same tag is the listener's key, so
 * registering a new instance on a task replaces the earlier one instead of adding another.
 */
package com.taltetix.newway.network;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/** Logs a download's start, progress, errors, end and removal. */
public class LogDownloadListener extends DownloadListener {
    private static final String TAG = "LogDownloadListener";

    public LogDownloadListener() {
        super(TAG);
    }

    @Override
    public void onStart(Progress progress) {
        Log.i(TAG, "onStart: " + progress.url);
    }

    @Override
    public void onProgress(Progress progress) {
        Log.i(TAG, "onProgress: " + progress.fraction);
    }

    @Override
    public void onError(Progress progress) {
        // Errors are logged at error level together with the stored exception.
        Log.e(TAG, "onError: " + progress.url, progress.exception);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        Log.i(TAG, "onFinish: " + file);
    }

    @Override
    public void onRemove(Progress progress) {
        Log.i(TAG, "onRemove: " + progress.url);
    }
}
