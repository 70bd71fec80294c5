/*
 * Reads the bundled asset province.json into a single UTF-8 string.
 */
package com.bratarex.lochness.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * Returns the province/city/area list shipped in assets/province.json, or "" when it cannot
     * be read.
     */
    public static String InitData(Context context) {
        // try-with-resources closes the asset stream on both the success path and the failure
        // path.
        try (InputStream in = context.getAssets().open("province.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in chunks of up to 4096 bytes until read returns -1, so a file of any size is
            // read whole.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
