// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves:
// only what the app's hand-written binding classes use.
package androidx.databinding

import android.view.View
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(val root: View) {
    /**
     * Only stored here; the real binding also uses it to observe LiveData.
     */
    var lifecycleOwner: LifecycleOwner? = null
}
