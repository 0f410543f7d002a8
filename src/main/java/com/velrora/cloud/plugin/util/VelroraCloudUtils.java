package com.velrora.cloud.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.velrora.sdk.VelroraDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers only; no instances.
 */
public final class VelroraCloudUtils {

    private VelroraCloudUtils() {
    }

    /**
     * @return the user agent of this app: its package name and version, and the device
     * @throws PackageManager.NameNotFoundException when the package is not known
     */
    public static String makeUserAgentString(Context context) throws PackageManager.NameNotFoundException {
        // A null versionName appears as "null" in the result.
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // Gives e.g. "com.example.app/1.2 (Android 13; ModelX)".
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Writes the bitmap as a JPEG into the app's pictures folder.
     *
     * @param filename the file's name, or null for one made from the date
     * @return the path of the saved file, or null when there is no bitmap or it cannot be written
     */
    public static String saveScreenshot(Bitmap bitmap, Activity activity, String filename) {
        if (bitmap == null) {
            return null;
        }
        if (filename == null) {
            // Names go down to the second, so two unnamed saves in the same second write one file;
            // the second replaces the first. Locale.US keeps the digits ASCII.
            filename = "Screenshot_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        }
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 90 out of 100. When compress fails, finally still closes the stream.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return null;
                }
            } finally {
                // An IOException from close is caught below, so a failed close also returns null.
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            VelroraDebug.log(Log.ERROR, "Cannot save the screenshot to " + file + ": " + e.getMessage());
            return null;
        }
    }
}
