package app.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/** A pull-to-refresh container; DispatchRunnable(11) puts it into refreshing. */
class RefreshLayout(context: Context) : FrameLayout(context) {
    var targetView: View? = null
    var scrollState = 0
    var refreshing = false
    val refreshView = RefreshView(context)

    /** Moves [target] back to the top of this layout. */
    fun setTargetViewToTop(target: View?) {
        // Resets translation only; scroll state and refreshing are left as they are.
        target?.translationY = 0f
    }

    /** The spinner shown while refreshing: the platform's indeterminate progress frames. */
    class RefreshView(context: Context) : ImageView(context) {
        /**
         * The cast throws if the platform drawable is not an AnimationDrawable. The animation is
         * not started here.
         */
        val loadingDrawable =
            (context.getDrawable(android.R.drawable.progress_indeterminate_horizontal) as AnimationDrawable)
                .also { setImageDrawable(it) }
    }
}
