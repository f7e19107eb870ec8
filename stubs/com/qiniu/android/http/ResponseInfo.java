/*
 * Stand-in for the Qiniu Android SDK's ResponseInfo (com.qiniu:qiniu-android-sdk): the Qiniu cloud
 * cannot be reached from here, so the upload stand-in (UploadManager) goes to the backend
 * stand-in instead. Only what the app's upload callbacks see is kept.
 */
package com.qiniu.android.http;

/**
 * Outcome of an upload: the HTTP status, or -1 when no answer came.
 */
public final class ResponseInfo {

    /**
     * Only the status code is kept; the SDK's ResponseInfo also carries error and reqId and offers
     * isOK().
     */
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }
}
