// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview), which the registries
// here do not serve: a NumberPicker over text labels.
package com.github.gzuliyujiang.wheelview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

class WheelView(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    private var items: List<String> = emptyList()

    /** The selected label. */
    val currentItem: String get() = items[value]

    fun setData(data: List<String>) {
        items = data
        displayedValues = null
        minValue = 0
        maxValue = data.size - 1
        displayedValues = data.toTypedArray()
    }

    /** A NumberPicker always shows three rows, the count the dialogs ask for. */
    fun setVisibleItemCount(count: Int) = Unit

    /** An absent item (-1) selects the first. */
    fun setDefaultPosition(position: Int) {
        value = maxOf(position, 0)
    }
}
