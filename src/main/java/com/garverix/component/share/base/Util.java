/*
 * Saves a bitmap as a JPEG to one fixed file, share.jpg, in a subfolder of the public Pictures
 * directory, then asks the media scanner to index it. The byte-array overload decodes the bytes
 * and then delegates to the Bitmap overload. Each call overwrites the same file, so a later save
 * replaces an earlier one.
 */
package com.garverix.component.share.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {
    public static File saveImageToFile(Context context, byte[] data) {
        // data must be non-null and hold an image BitmapFactory can decode, since the decoded
        // bitmap is used directly below.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return saveImageToFile(context, bitmap);
    }

    public static File saveImageToFile(Context context, Bitmap bitmap) {
        String picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsoluteFile()
                + "";
        File path = new File(picturesDir, "qktx");
        if (!path.exists()) {
            // The result of mkdirs is ignored; if the folder cannot be created, opening the stream
            // throws FileNotFoundException and the method returns null.
            path.mkdirs();
        }
        File file = new File(path, "share.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 100 is the highest JPEG quality; the boolean result of compress is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Setting file to null tells the caller the save failed and skips the scanner
            // broadcast below.
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Runs on both success and failure; an error while closing is only printed, and the
            // file is still returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (file != null) {
            // The broadcast lets gallery apps find the new file without waiting for a full media
            // rescan.
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(new File(file.getPath()))));
        }
        return file;
    }
}
