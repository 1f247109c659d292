/*
 * Binds the channel config dialog's layout: setting dialog copies the dialog's channel, auditing
 * and forceNoAd values into the views, then writes each edit back and routes save to a click
 * listener.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.ViewDataBinding
import com.garvevia.base.base.ChannelConfigDialog
import com.garvevia.base.base.SwitchClickListener
import com.zaltalio.axjbjg.R

class DialogChannelConfigBinding(root: View) : ViewDataBinding(root) {
    val channelEt: EditText = root.findViewById(R.id.channelEt)
    val auditingCb: CheckBox = root.findViewById(R.id.auditingCb)
    val forceNoAdCb: CheckBox = root.findViewById(R.id.forceNoAdCb)
    val saveButton: Button = root.findViewById(R.id.saveButton)

    /** The inputs are two-way with the dialog's values; save goes to its save handler. */
    var dialog: ChannelConfigDialog? = null
        set(value) {
            // A null dialog throws here, and forceNoAd must already hold a value below.
            field = value!!
            channelEt.setText(value.channel.value)
            // Any nonzero auditing value shows as checked; the listener writes back only 1 or 0,
            // so a value of 2 becomes 1 after a toggle off and on.
            auditingCb.isChecked = value.auditing.value != 0
            forceNoAdCb.isChecked = value.forceNoAd.value!!
            // Listeners are attached after the initial values, so filling the views does not write
            // back into the dialog.
            channelEt.doAfterTextChanged { value.channel.value = it.toString() }
            auditingCb.setOnCheckedChangeListener { _, checked -> value.auditing.value = if (checked) 1 else 0 }
            forceNoAdCb.setOnCheckedChangeListener { _, checked -> value.forceNoAd.value = checked }
            saveButton.setOnClickListener(SwitchClickListener(2, value))
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            DialogChannelConfigBinding(inflater.inflate(R.layout.dialog_channel_config, parent, attach))
    }
}
