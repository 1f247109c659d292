package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.nopever.viewx.data.DialogConfig
import com.zaltalio.axjbjg.module.fragment.statistics.DialogListenerAdapter

/**
 * A dialog that inflates the binding class named in its `dialog_config` argument and hands
 * `(binding, dialog)` to its listener, which fills the views.
 */
open class PickerDialogFragment : DialogFragment() {

    /**
     * This is the one listener slot. bindListener and callback read and write it, so setting any
     * of them replaces the others.
     */
    var listener: DialogListenerAdapter? = null

    /** [listener] under its other names. */
    var bindListener: DialogListenerAdapter?
        get() = listener
        set(value) {
            listener = value
        }

    var callback: DialogListenerAdapter?
        get() = listener
        set(value) {
            listener = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        @Suppress("DEPRECATION")
        val config = arguments?.getParcelable<DialogConfig>("dialog_config") ?: return null
        // The named class needs a static inflate(LayoutInflater, ViewGroup, boolean), as generated
        // bindings have. A missing name or method throws.
        val binding = Class.forName(config.bindingClassName!!).getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as ViewDataBinding
        // This is set before the listener runs, so LiveData bound in the layout follows the view's
        // lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        listener?.invoke(binding, this)
        return binding.root
    }
}
