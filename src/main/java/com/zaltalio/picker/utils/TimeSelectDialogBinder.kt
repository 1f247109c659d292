/*
 * Configures the date-time picker of a DialogTimeSelectBinding with the columns, layout and time
 * bounds built by showTimeDialog. Cancel goes to DialogDismissListener, and confirm goes to
 * DialogClickListener in mode 1, which formats the picked time with dateFormat and passes the
 * string to onConfirm.
 */
package com.zaltalio.picker.utils

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.databinding.DialogTimeSelectBinding
import dialog.PickerDialogFragment

class TimeSelectDialogBinder(
    private val layout: Int,
    private val displayTypes: MutableList<Int>,
    private val defaultMillis: Long,
    private val maxMillis: Long,
    private val minMillis: Long,
    private val activity: FragmentActivity,
    private val title: String,
    private val dateFormat: String?,
    private val onConfirm: Function1<String, Unit>,
) : Function2<DialogTimeSelectBinding, PickerDialogFragment, Unit> {
    override fun invoke(binding: DialogTimeSelectBinding, dialog: PickerDialogFragment) {
        binding.dateTimePicker.apply {
            setLayout(layout)
            setDisplayType(displayTypes.toIntArray())
            defaultMillisecond = defaultMillis
            maxMillisecond = maxMillis
            minMillisecond = minMillis
            setWrapSelectorWheel(false)
            selectedTextBold = true
            // The theme colour is resolved from the color_primary resource through the activity's
            // context.
            setThemeColor(ContextCompat.getColor(activity, R.color.color_primary))
            showLabel(true)
        }

        binding.tvTitle.text = title
        binding.tvCancel.setOnClickListener(DialogDismissListener(dialog, 4))
        // dateFormat must be non-null by the time confirm is tapped, since DialogClickListener
        // mode 1 casts it to String.
        binding.tvConfirm.setOnClickListener(
            DialogClickListener(
                binding,
                dateFormat,
                onConfirm,
                dialog,
                1
            )
        )
    }
}
