/*
 * Starts the camera or the gallery for a result and turns the returned Uri into a file path.
 * openCameraImage chooses the output file and keeps its Uri in a static field, because the
 * camera's result refers to it rather than returning data. The caller's onActivityResult tells the
 * requests apart by their codes, 5001 and 5002, and can pass either Uri to getImageAbsolutePath.
 */
package ns.kegend.youshenfen.util.newtool;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera (request 5001) or the photo picker (request 5002) and turns result Uris into
 * file paths.
 */
public class RxPhotoTool {

    /** Where the last openCameraImage asked the camera to write its photo. */
    public static Uri imageUriFromCamera;

    public static void openCameraImage(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, hence the
            // cache dir fallback.
            dir = activity.getCacheDir();
        }
        // The millisecond timestamp gives each capture its own file name.
        imageUriFromCamera = Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        activity.startActivityForResult(intent, 5001);
    }

    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 5002);
    }

    /**
     * The file path of a file Uri, or of a MediaStore content Uri; null if there is none.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        // File Uris, as from the camera path above, carry the path directly.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // A content Uri is resolved by reading its MediaStore DATA column.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    // Closed in finally, so the cursor is released even on the early return.
                    cursor.close();
                }
            }
        }
        // Other schemes, a null cursor or an empty result all end here.
        return null;
    }
}
