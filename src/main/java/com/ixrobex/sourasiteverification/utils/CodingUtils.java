package com.ixrobex.sourasiteverification.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns document page bitmaps into what the survey screens keep and send: a JPEG file in the
 * app's own storage, or the base64 text of the JPEG.
 */
public class CodingUtils {

    /**
     * Writes the bitmap as a JPEG file of the given name in the app's files folder, replacing any
     * earlier file of that name.
     */
    public static File getFile(Context context, Bitmap bitmap, String fileName) throws IOException {
        File file = new File(context.getFilesDir(), fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * JPEG at quality 100, then Base64.DEFAULT, as the screens' own base64() methods encode.
     */
    public static String getBase64String(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }
}
