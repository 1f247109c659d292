package com.zaltalio.picker.utils

import android.view.View
import callback.CancelCallback
import dialog.PickerDialogFragment

/** Closes the dialog, then runs the cancel action if one was given. */
class DialogDismissListener(private val dialog: PickerDialogFragment, private val cancel: CancelCallback? = null) :
    View.OnClickListener {

    /** The kind (0 name, 1 wage list, 4 time picker) only tells the callers apart: each just closes. */
    constructor(dialog: PickerDialogFragment, kind: Int) : this(dialog)

    constructor(cancel: CancelCallback, dialog: PickerDialogFragment) : this(dialog, cancel)

    /**
     * The cancel action runs after dismissal on every click. Without one, the click only closes
     * the dialog.
     */
    override fun onClick(view: View?) {
        dialog.dismiss()
        cancel?.invoke()
    }
}
