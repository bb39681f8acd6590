/*
 * Copies whatever a content Uri points to into a file in the app's cache directory, named from the
 * Uri's last path segment. It returns that file's absolute path so callers can work with an
 * ordinary file.
 */
package com.example.jhuishou.kf;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a content Uri into a readable file: its content is copied into the app's cache.
 */
public class ContentUtil {

    /**
     * The path of the copy, or null when the Uri cannot be read.
     */
    public static String getFilePathFromURI(Context context, Uri contentUri) {
        String name = contentUri.getLastPathSegment();
        // new File(name).getName() keeps only the text after the last slash, so the copy always
        // lands directly in the cache directory. Without a segment the name "upload" is used, and
        // an earlier copy with the same name is overwritten.
        File file = new File(context.getCacheDir(), name == null ? "upload" : new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(contentUri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for some providers; that case gives null like any
            // other failure.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any exception, such as a missing provider or denied access, is logged and turned
            // into a null result.
            LogUtil.e(e.getLocalizedMessage());
            return null;
        }
    }
}
