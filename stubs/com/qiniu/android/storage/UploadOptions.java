/*
 * Stand-in for the Qiniu Android SDK's UploadOptions (com.qiniu:qiniu-android-sdk): the app only
 * passes null, so the type alone is needed; uploads go to the backend stand-in (see UploadManager).
 */
package com.qiniu.android.storage;

/**
 * Empty here; the SDK's UploadOptions carries settings such as a progress handler and cancellation
 * signal.
 */
public final class UploadOptions {
}
