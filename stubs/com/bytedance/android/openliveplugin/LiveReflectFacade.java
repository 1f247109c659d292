// Stand-in for the loader that starts the live plug-in through reflection: the plug-in is not here,
// so init fails and the callback hears why.
package com.bytedance.android.openliveplugin;

import android.app.Application;

import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;

public final class LiveReflectFacade {
    public static void initLiveInPlugin(Application context, String appId, ILiveHostContextParam.Builder builder,
            boolean runInLiveProcess, ILiveInitCallback callback) {
        callback.onLiveInitFailed("The live plug-in is not installed");
    }
}
