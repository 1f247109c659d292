/*
 * Holds the arguments for starting the live plugin so that the start-up can run later as a
 * Runnable. On run, it registers the caller's callback, adds a background-logging extra to the
 * builder when LivePluginHelper asks for one, and then passes everything to LiveReflectFacade.
 */
package com.bytedance.android.openliveplugin;

import android.app.Application;

import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;

import java.util.HashMap;

import kotlin.collections.unsigned.MapUtils;

class InitRunnable implements Runnable {
  final ILiveInitCallback liveInitCallback;
  final ILiveHostContextParam.Builder builder;
  final Application context;
  final String appId;
  final boolean runInLiveProcess;

  @Override public void run() {
    // Init reports to the shared LivePluginHelper.LiveInitCallback.INSTANCE, not to
    // liveInitCallback, so the caller's callback is handed to the helper first.
    LivePluginHelper.addInitListener(liveInitCallback);
    if (LivePluginHelper.getStopAppLogOnEnterBackground()) {
      // The extra goes into the builder before initLiveInPlugin receives it; when the flag is
      // false, the builder is passed unchanged.
      HashMap map = MapUtils.hashMapOf("stop_applog_on_background", "1");
      builder.addHostInitExtra(map);
    }
    LiveReflectFacade.initLiveInPlugin(context, appId, builder,
        runInLiveProcess, LivePluginHelper.LiveInitCallback.INSTANCE);
  }

  public InitRunnable(ILiveInitCallback liveInitCallback, ILiveHostContextParam.Builder builder, Application context, String appId,
      boolean runInLiveProcess) {
    this.liveInitCallback = liveInitCallback;
    this.builder = builder;
    this.context = context;
    this.appId = appId;
    this.runInLiveProcess = runInLiveProcess;
  }
}
