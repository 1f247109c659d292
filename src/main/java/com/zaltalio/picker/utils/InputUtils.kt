package com.zaltalio.picker.utils

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import java.text.DecimalFormatSymbols

/** Typing into a number field from the in-app keypad. */
object InputUtils {

    /** Inserts [text] at the cursor, over any selection, unless the field would then hold two numbers. */
    @JvmStatic
    fun input(activity: FragmentActivity, view: View, text: String, editText: EditText) {
        // With no cursor the selection is -1, and clamping to 0 puts the key at the front instead
        // of throwing.
        val start = minOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        val end = maxOf(editText.selectionStart, editText.selectionEnd).coerceAtLeast(0)
        val decimalPoint = DecimalFormatSymbols.getInstance().decimalSeparator.toString()
        // A copy is edited first, so a rejected key leaves the field untouched.
        val result = StringBuilder(editText.text).replace(start, end, text).toString()
        // A second decimal point splits the text into two numbers.
        if (findNumbers(result, decimalPoint).size > 1) return
        editText.text.replace(start, end, text)
    }

    /** Deletes the selection, or the character before the cursor. */
    @JvmStatic
    fun backspace(view: View, editText: EditText) {
        // There is no clamp here because a -1 cursor fails both tests below and deletes nothing.
        val start = minOf(editText.selectionStart, editText.selectionEnd)
        val end = maxOf(editText.selectionStart, editText.selectionEnd)
        if (start < end) {
            editText.text.delete(start, end)
        } else if (start > 0) {
            editText.text.delete(start - 1, start)
        }
    }
}
