/*
 * Storage and uri helpers: one checks whether external storage is mounted, the other turns a uri
 * into a filesystem path, querying the content resolver for content uris.
 */
package com.base.myandroidlibrary.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class Utility {
    public static boolean isSDcardOK() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The file path behind a file:, content: or scheme-less uri; null for a null uri or an
     * unknown content row.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri without a scheme is read as a plain path, the same way as a file: uri.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // Any other scheme, such as http, skips this block and yields null.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                // An empty result leaves path null; the cursor is closed whether or not a row was
                // found.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cursor.close();
            }
        }
        return path;
    }
}
