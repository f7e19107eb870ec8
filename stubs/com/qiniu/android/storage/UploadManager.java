/*
 * Stand-in for the Qiniu Android SDK's UploadManager (com.qiniu:qiniu-android-sdk). The Qiniu cloud
 * cannot be reached from here, and the app's `new UploadManager()` cannot be pointed elsewhere, so
 * this one sends the file to the URL in the system property qiniu.up_url (the backend stand-in's
 * POST /upload, which stores it and serves it at the token's domain + "/" + key).
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class UploadManager {

    /**
     * Uploads the file at filePath under key on a background thread, then calls the handler on the
     * main thread. options is ignored.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                JSONObject response = null;
                try {
                    // The whole file is read into memory and sent in one POST, with no retries;
                    // the SDK switches to a chunked, resumable upload for large files.
                    byte[] content = Files.readAllBytes(Paths.get(filePath));
                    // The host always comes from the qiniu.up_url property, with key and token
                    // sent as query parameters, not chosen by the SDK from the token.
                    URL url = new URL(System.getProperty("qiniu.up_url") + "?key=" + URLEncoder.encode(key, "UTF-8")
                            + "&token=" + URLEncoder.encode(token, "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(content);
                    }
                    status = conn.getResponseCode();
                    if (status == 200) {
                        response = new JSONObject(read(conn.getInputStream()));
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    Log.w("UploadManager", "upload of " + filePath + " failed", e);
                }
                final ResponseInfo info = new ResponseInfo(status);
                final JSONObject res = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, info, res);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
