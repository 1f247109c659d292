/*
 * Shows a short toast for a fragment through Toaster's fragment overload.
 */
package toast

import androidx.fragment.app.Fragment

object ToastUtils {
    @JvmStatic
    fun showToast(fragment: Fragment, message: String) = Toaster.show(fragment, message)
}
