/*
 * Shows short toasts from a Context, or from a Fragment through its context.
 */
package toast

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment

object Toaster {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    @JvmStatic
    fun show(fragment: Fragment, message: String) = show(fragment.requireContext(), message)
}
