// Stand-in for the live plug-in's host helper (the plug-in is not here): it keeps the init
// listeners, and LiveInitCallback.INSTANCE relays the init result to them.
package com.bytedance.android.openliveplugin;

import com.bytedance.android.live.base.api.ILiveInitCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LivePluginHelper {
    private static final List<ILiveInitCallback> listeners = new CopyOnWriteArrayList<>();

    /** Whether app logging stops while the app is in the background; the host sets it. */
    public static boolean stopAppLogOnEnterBackground;

    public static void addInitListener(ILiveInitCallback callback) {
        listeners.add(callback);
    }

    public static boolean getStopAppLogOnEnterBackground() {
        return stopAppLogOnEnterBackground;
    }

    public enum LiveInitCallback implements ILiveInitCallback {
        INSTANCE;

        @Override public void onLiveInitFinish() {
            for (ILiveInitCallback l : listeners) l.onLiveInitFinish();
        }

        @Override public void onLiveInitFailed(String message) {
            for (ILiveInitCallback l : listeners) l.onLiveInitFailed(message);
        }
    }
}
