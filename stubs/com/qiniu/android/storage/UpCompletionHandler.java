/*
 * Stand-in for the Qiniu Android SDK's UpCompletionHandler (com.qiniu:qiniu-android-sdk): the Qiniu
 * cloud cannot be reached from here, so uploads go to the backend stand-in (see UploadManager).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Called on the main thread when an upload ends; response is null when it failed.
 */
public interface UpCompletionHandler {

    void complete(String key, ResponseInfo info, JSONObject response);
}
