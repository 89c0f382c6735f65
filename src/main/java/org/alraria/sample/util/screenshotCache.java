/*
 * Saves bitmaps as PNG files in a XiHuiImage folder under external storage and reads them back by
 * file name. The folder path is fixed in the constructor, and only when external storage is
 * mounted at that moment. Otherwise cachePath stays null, Put does nothing and Get returns null.
 * getInstance returns one eagerly created shared instance, but the constructor is public, so other
 * instances can still be made.
 */
package org.alraria.sample.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class screenshotCache {

    public static screenshotCache instance = new screenshotCache();
    /**
     * This stays null if storage was not mounted at construction, and it is never checked again
     * afterwards.
     */
    private String cachePath = null;

    public screenshotCache() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            this.cachePath = Environment.getExternalStorageDirectory().getPath() + "/" + "XiHuiImage";
        }

    }


    public static screenshotCache getInstance() {
        return instance;
    }

    public void Put (Bitmap bitmap, String name) {
        if (this.cachePath != null) {
            File cache = new File(this.cachePath);
            if (cache.exists())
                newFileForCache(bitmap, name, cache);
            else {
                // mkdir creates only the last folder level, and if it fails the bitmap is dropped
                // without any log.
                if (cache.mkdir())
                    newFileForCache(bitmap, name, cache);
            }
        }
    }

    private void newFileForCache (Bitmap bitmap, String name, File cache) {
        // name is used as the file name as given, and a later Put with the same name overwrites
        // it.
        File file = new File(cache, name);
        // The try-with-resources closes the stream even if compress throws. Failures are logged,
        // not passed to the caller, and the quality value 90 has no effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("test", "保存图片文件失败");
        }
    }


    /**
     * Returns null when there is no cache path, no folder, no file named name, or decoding fails.
     */
    public Bitmap Get (String name) {
        Bitmap bitmap = null;
        if (this.cachePath != null) {

            File cache = new File(this.cachePath);
            if (cache.exists()) {
                File[] cachefile = cache.listFiles();
                // The loop compares every entry's name with name and does not stop at a match;
                // names in one folder are unique, so at most one file is decoded.
                for (File f: cachefile) {
                    if (f.getName().equals(name)) {
                        bitmap = ReadFileToBitmap(f);
                    }
                }
                return bitmap;
            } else
                return bitmap;

        } else
            return bitmap;
    }


    private Bitmap ReadFileToBitmap (File file) {
        // decodeFile returns null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
