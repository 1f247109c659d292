/*
 * Returns a fragment's context; requireContext throws while the fragment is detached.
 */
package common

import android.content.Context
import androidx.fragment.app.Fragment

object ContextUtils {
    @JvmStatic
    fun contextOf(fragment: Fragment): Context = fragment.requireContext()
}
