package com.zaltalio.axjbjg

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): boots the app as Android would, from the manifest's application and
 * the package's launch intent, starts each activity the app asks for, and writes a picture of the
 * screen to the `start.png` property's path.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // Each pass starts one activity, then follows whatever that activity launched. The loop
        // ends when nothing more was started, and a package with no launch intent starts nothing.
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
            Robolectric.buildActivity(activityClass, intent).setup()
            // Posted work, including startActivity calls made after setup, must run before
            // nextStartedActivity is read, or the next activity is missed.
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(app).nextStartedActivity
        }
        // Without the property the path is target/start.png, relative to the working directory.
        val file = File(System.getProperty("start.png") ?: "target/start.png").absoluteFile
        screenshot(file)
        println("Screenshot: $file")
    }

    /** Draws every window the app shows, activities under dialogs, each at its place on the screen. */
    private fun screenshot(file: File) {
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredMethod("getWindowViews")
            .invoke(WindowManagerGlobal.getInstance()) as List<View>
        // Lower window types, such as application windows, are drawn first, so dialogs with higher
        // types paint over them.
        for (view in windows.sortedBy { (it.layoutParams as WindowManager.LayoutParams).type }) {
            // A window smaller than the screen sits where its gravity puts it, as a dialog does.
            val place = Rect()
            val gravity = (view.layoutParams as WindowManager.LayoutParams).gravity
            // A 600x400 window with CENTER gravity on a 1080x1920 screen gets left 240 and top
            // 760.
            Gravity.apply(gravity, view.width, view.height, Rect(0, 0, bitmap.width, bitmap.height), place)
            canvas.save()
            canvas.translate(place.left.toFloat(), place.top.toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
