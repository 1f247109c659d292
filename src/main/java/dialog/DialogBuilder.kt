package dialog

import androidx.fragment.app.FragmentActivity
import com.zaltalio.axjbjg.data.bean.time_picker.Direction
import com.zaltalio.axjbjg.data.bean.time_picker.TimeAccuracy
import com.zaltalio.axjbjg.databinding.DialogSetNameBinding
import com.zaltalio.picker.utils.DialogBinder
import com.zaltalio.picker.utils.launch
import com.zaltalio.picker.utils.showTimeDialog

/**
 * The time pattern leaves both fields unpadded, so eight hours five minutes arrives as 8h5m, not
 * 8h05m, and readers must accept one-digit minutes.
 */
object DialogBuilder {
    /** The name input dialog; an empty name is refused, any other goes to [onClickNotarize]. */
    fun showNotarizeDialog(activity: FragmentActivity, title: String, onClickNotarize: (String) -> Unit) =
        launch(activity, DialogSetNameBinding::class.java, DialogBinder(title, null, activity, onClickNotarize))

    /** An hour and minute picker; the chosen time arrives as `XhYm`, e.g. `8h30m`. */
    fun showHourMinuteCustomDialog(activity: FragmentActivity, onClickNotarize: (String) -> Unit) =
        showTimeDialog(activity, TimeAccuracy.Hour, Direction.ALL, "H'h'm'm'", onClickNotarize)
}
