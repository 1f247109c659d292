package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;

import java.io.File;

/** Where the app keeps its files. */
public final class StorageDirs {

    /** The app's external files folder, or null when there is no external storage. */
    public static File externalFilesDir(Context context) {
        // Null also when shared storage is not available right now, so callers must check.
        return context.getExternalFilesDir(null);
    }

    /** The folder at [path], made if missing, or null when it cannot be made. */
    public static File dir(Context context, String path, int mode) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
