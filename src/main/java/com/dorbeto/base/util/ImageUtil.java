package com.dorbeto.base.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents to pick or take a picture for a page's file chooser, and the path of the result.
 */
public class ImageUtil {

    /**
     * Folder for the app's pictures, under external storage. Callers create it.
     */
    public static String getDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "maison" + File.separator + "images";
    }

    public static Intent choosePicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Camera intent that writes the full-size photo to a new file under getDirPath().
     */
    public static Intent takeBigPicture() {
        File file = new File(getDirPath(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * Path of the file the user chose (sourceIntent from choosePicture) or took (sourceIntent
     * from takeBigPicture); null when it cannot be found. Android 11+ turns the camera intent's
     * file Uri into a media store Uri when it starts, so both may be content Uris.
     */
    public static String retrievePath(Context context, Intent sourceIntent, Intent data) {
        Uri uri;
        if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
            uri = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        } else {
            uri = data == null ? null : data.getData();
        }
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
