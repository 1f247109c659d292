/*
 * Shows a short toast from an activity by forwarding to Toaster.
 */
package toast

import androidx.fragment.app.FragmentActivity

object ToastUtil {
    @JvmStatic
    fun show(activity: FragmentActivity, message: String) = Toaster.show(activity, message)
}
