package com.velrora.cloud.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velrora.sdk.VelroraDebug;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The velrora Cloud Plugin: its start-up and its cache of remote assets.
 */
public final class VelroraCloudPlugin {

    /** initialize succeeded */
    public static final int SUCCESS = 0;

    /** initialize could not make the remote assets cache directory */
    public static final int ERROR_CACHE_DIRECTORY = 101;

    /**
     * Tag used by log and by initialize's error message.
     */
    private static final String TAG = "VelroraCloudPlugin";

    private static final String REMOTE_ASSETS_DIRECTORY = "remoteAssets";

    private VelroraCloudPlugin() {
    }

    /**
     * Logs the message followed by the throwable's stack trace, at the given level.
     */
    public static void log(int level, String message, Throwable throwable) {
        VelroraDebug.log(level, TAG, message + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * Prepares the plug-in: makes its remote assets cache directory.
     *
     * @return {@link #SUCCESS}, or {@link #ERROR_CACHE_DIRECTORY}
     */
    public static int initialize(Activity activity, Context context) {
        // The directory sits under the app's cache directory, so the system may delete it;
        // initialize makes it again.
        File directory = remoteAssetsDirectory(context);
        // An existing directory counts as success. mkdirs also fails when a plain file already has
        // this name.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            VelroraDebug.log(Log.ERROR, TAG, "Cannot create the remote assets cache " + directory);
            return ERROR_CACHE_DIRECTORY;
        }
        return SUCCESS;
    }

    public static RemoteAssetsManager getRemoteAssetsManager(Context context) {
        // Does not make the directory; when it is missing, getAsset returns null.
        return new RemoteAssetsManager(remoteAssetsDirectory(context));
    }

    private static File remoteAssetsDirectory(Context context) {
        return new File(context.getCacheDir(), REMOTE_ASSETS_DIRECTORY);
    }

    /**
     * The cache of remote assets: each URL's copy is stored under the URL, encoded as a file name.
     */
    public static final class RemoteAssetsManager {
        private final File mDirectory;

        private RemoteAssetsManager(File directory) {
            mDirectory = directory;
        }

        /**
         * @return the path of the cached copy of the URL, or null when there is none
         */
        public String getAsset(String url) {
            try {
                File asset = new File(mDirectory, URLEncoder.encode(url, "UTF-8"));
                return asset.isFile() ? asset.getPath() : null;
            } catch (UnsupportedEncodingException e) {
                // The Java platform must support UTF-8, so this is not expected.
                throw new IllegalStateException(e);
            }
        }
    }
}
