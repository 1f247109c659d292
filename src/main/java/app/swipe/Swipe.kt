package app.swipe

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/** A list item that slides open to show its actions. */
class SwipeLayout(context: Context) : FrameLayout(context)

/**
 * The touch state of a swipe item [target]: DispatchRunnable(10) fires its long press, which
 * [onLongPress] hears, when the press outlasts the long-press timeout.
 */
class SwipeTouchHelper(
    private val target: View,
    val actionView: ActionView,
    private val onLongPress: (MotionEvent?, View) -> Unit
) {
    var downEvent: MotionEvent? = null
    var longPressTriggered = false
    var pressHandled = false

    /**
     * Calls the listener directly. It neither reads nor sets longPressTriggered, so callers must
     * guard against repeats.
     */
    fun performLongPress(event: MotionEvent?, view: View) = onLongPress(event, view)

    /** The item's action area; a press shows as the view's pressed state. */
    class ActionView(val view: View) {
        fun setPress(pressed: Boolean) {
            // A pressed-state change refreshes the view's drawable state.
            view.isPressed = pressed
        }
    }

    companion object {
        @JvmStatic
        fun targetOf(helper: SwipeTouchHelper) = helper.target
    }
}
