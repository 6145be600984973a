/*
 * Saves bitmaps as JPEG files, asks the media scanner to index a file, and recompresses a bitmap
 * in memory. Saving always uses quality 100 and overwrites any existing file with the same name.
 * The target folder is the app-specific Pictures directory of MyApp's context.
 */
package com.velmetia.kytopcut.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.velmetia.kytopcut.AD.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImgUtil {

    /**
     * Saves the bitmap as name + ".jpg" in the app's picture folder and returns its path, or null
     * when writing fails.
     */
    public static String saveBitmpToAPPFileJPG(Bitmap bitmap, String name) {
        File dir = MyApp.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs also creates any missing parents. Its result is not checked; if the folder still
        // does not exist, the write fails and null is returned.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        return saveBitmpToFile(bitmap, file) ? file.getAbsolutePath() : null;
    }

    /**
     * Writes the bitmap as a JPEG over the file.
     */
    public static boolean saveBitmpToFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The boolean that compress returns is ignored, so true here only means the stream
            // opened and closed without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通知系统相册刷新
     */
    public static void noticSystem(String path) {
        // Passing null MIME types lets the scanner infer the type from the file extension, and no
        // completion callback is given.
        MediaScannerConnection.scanFile(MyApp.getContext(), new String[]{path}, null, null);
    }

    /**
     * The bitmap compressed as a JPEG of that quality and decoded again; null for null.
     */
    public static Bitmap bitmapPress(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        // The decoded result is a new bitmap that carries the JPEG artefacts of the chosen
        // quality.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
