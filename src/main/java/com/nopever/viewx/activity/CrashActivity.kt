package com.nopever.viewx.activity

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.garvevia.base.base.SwitchClickListener
import com.zaltalio.axjbjg.R

/** Shown after an uncaught exception; its button restarts the app. */
class CrashActivity : AppCompatActivity() {
    /**
     * Started by BaseApp with NEW_TASK and CLEAR_TASK, so it is the only activity left in its
     * task.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash)
        findViewById<Button>(R.id.restartButton).setOnClickListener(SwitchClickListener(RESTART, this))
    }

    companion object {
        /** Any id outside SwitchClickListener's 0 to 5 restarts. */
        const val RESTART = 6
    }
}
