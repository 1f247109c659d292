/*
 * Ignores rapid repeat clicks: the last accepted click time is kept in the view's tag, and block
 * runs only once more than intervalMillis has passed since then.
 */
package app.click

import android.os.SystemClock
import android.view.View
import app.res.Ids

class DebouncedClickListener(
    val intervalMillis: Long,
    val block: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now = SystemClock.uptimeMillis()
        val last = view.getTag(Ids.qmui_click_timestamp) as? Long ?: 0L
        if (now - last > intervalMillis) {
            view.setTag(Ids.qmui_click_timestamp, now)
            block(view)
        }
    }
}
