package tab

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment

/** A bottom tab of the main screen. */
class TabItem(
    val name: String,
    val icon: Drawable?,
    val textColor: ColorStateList,
    private val fragment: () -> Fragment
) {
    /**
     * The factory runs on each call, so whether a fragment is reused is the factory's choice.
     */
    fun createFragment(): Fragment = fragment()
}
