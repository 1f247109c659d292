package livedata

import androidx.lifecycle.MutableLiveData

object LiveDataUtils {
    /** Turns a toggle off. */
    @JvmStatic
    fun clear(toggle: MutableLiveData<Boolean>) {
        // This sets the value directly, so it must run on the main thread.
        toggle.value = false
    }
}
