/*
 * Loads the saved channel, audit value and no-ad flag into LiveData when created, then binds the
 * dialog itself to its layout so the layout can bind to these values.
 */
package com.garvevia.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.zaltalio.axjbjg.databinding.DialogChannelConfigBinding
import ext.sp

/** The channel, audit and no-ad settings; they are saved only by its save button. */
class ChannelConfigDialog : DialogFragment() {

    val channel = MutableLiveData<String>()
    val auditing = MutableLiveData<Int>()
    val forceNoAd = MutableLiveData<Boolean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = sp(requireContext())
        // Read through BaseApp.getChannel, so an unsaved channel shows as the default channel.
        channel.value = (requireContext().applicationContext as BaseApp).getChannel()
        auditing.value = settings.getInt("auditing", 0)
        forceNoAd.value = settings.getBoolean("forceNoAd", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogChannelConfigBinding.inflate(inflater, container, false)
        // This uses the view's lifecycle, so LiveData updates stop when the view is destroyed,
        // even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.dialog = this
        return binding.root
    }
}
