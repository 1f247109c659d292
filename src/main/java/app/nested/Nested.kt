package app.nested

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** The area above a nested scroll layout's content. */
class NestedTopArea(context: Context) : FrameLayout(context)

/** The scroll bar beside a nested scroll layout. */
class NestedIndicatorView(context: Context) : View(context)

/**
 * A layout with an optional header and footer around its content. [offset] is how far the header
 * has scrolled away: up to [getContainerHeaderOffsetRange], beyond it while the footer shows. As
 * content of another NestedLayout, it scrolls its first child: [currentScroll] of
 * [scrollOffsetRange], moved by [consumeScroll].
 */
class NestedLayout(context: Context) : FrameLayout(context) {
    var headerView: View? = null
    var footerView: View? = null
    var contentView: NestedLayout? = null

    /**
     * Set only through applyOffset, so it always matches the translation last applied.
     */
    var offset = 0
        private set

    val currentScroll get() = scrollY

    /**
     * Example: a child 1500 tall in a layout 1000 tall gives 500. No child, or one that fits,
     * gives 0.
     */
    val scrollOffsetRange get() = maxOf(0, (getChildAt(0)?.height ?: 0) - height)

    /** The header's height: how far it can scroll away. */
    fun getContainerHeaderOffsetRange() = headerView?.height ?: 0

    /** Moves header, content and footer up by [value]. */
    fun applyOffset(value: Int) {
        offset = value
        // Translation moves drawing only, so layout positions stay where they are; null views are
        // skipped.
        for (view in listOf(headerView, contentView, footerView)) view?.translationY = -value.toFloat()
    }

    /** Int.MIN_VALUE scrolls to the top, Int.MAX_VALUE to the end, other values by that much. */
    fun consumeScroll(dy: Int) {
        val y = when (dy) {
            Int.MIN_VALUE -> 0
            Int.MAX_VALUE -> scrollOffsetRange
            else -> (scrollY + dy).coerceIn(0, scrollOffsetRange)
        }
        scrollTo(0, y)
    }
}
