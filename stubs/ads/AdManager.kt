// Stand-in for the ad SDK's placement manager: no ad service here, so it shows nothing.
package ads

import android.app.Activity

object AdManager {
    @JvmStatic
    fun showAd(activity: Activity, placement: String) {}
}
