package toast

import androidx.fragment.app.FragmentActivity

object ToastUtil {
    @JvmStatic
    fun sh(activity: FragmentActivity, message: String) = Toaster.show(activity, message)
}
