/*
 * Builds the gallery-pick intent, starts the camera with an output Uri, and turns a picker result
 * into a file path. A file Uri is used as it stands; any other Uri is copied into the cache
 * through ContentUtil.
 */
package com.example.jhuishou.kf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intents for picking or taking a picture, and the local path of a picked one.
 */
public class ImageUtil {

    public static Intent choosePicture() {
        // ACTION_PICK on the external images collection lets the user choose one stored picture;
        // the result Intent's data holds its Uri.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Starts the camera, which writes the photo to outputUri.
     */
    public static void takePicture(Activity activity, Uri outputUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The grant flags let the camera app read and write the given Uri, which it needs when
        // that Uri is a content Uri such as one from a FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The readable file path of the picture a picker returned in data.
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        // A cancelled picker can return null data; both that and a missing Uri give null.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file Uri already names a local path, so no copy is made.
            return uri.getPath();
        }
        return ContentUtil.getFilePathFromURI(context, uri);
    }
}
