package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;

import java.io.File;

/** Where the app keeps its files. */
public final class ey_2 {

    /** The app's external files folder, or null when there is no external storage. */
    public static File sl(Context context) {
        return context.getExternalFilesDir(null);
    }

    /** The folder at [path], made if missing, or null when it cannot be made. */
    public static File sl(Context context, String path, int mode) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
