package com.garvevia.base.base

import androidx.appcompat.app.AlertDialog
import com.zaltalio.axjbjg.R
import ext.sp

/** The user agreement: agreeing is saved and the launch goes on; refusing closes the app. */
fun showAgreement(activity: BaseSplashActivity) {
    // Not cancelable: back and outside taps do nothing, so the user must agree or refuse.
    AlertDialog.Builder(activity)
        .setTitle(R.string.agreement_title)
        .setMessage(R.string.agreement_message)
        .setCancelable(false)
        .setPositiveButton(R.string.agreement_agree) { _, _ ->
            sp(activity).edit().putBoolean("READ_AND_AGREE", true).apply()
            // apply updates the in-memory value at once, so the next screen already reads true
            // while the disk write finishes later.
            openNextScreen(activity)
        }
        .setNegativeButton(R.string.agreement_refuse) { _, _ -> activity.finish() }
        .show()
}

fun openNextScreen(activity: BaseSplashActivity) {
    activity.onSplashFinished()
}
