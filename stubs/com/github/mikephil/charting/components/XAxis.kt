// Stand-in for MPAndroidChart's XAxis (not served): called members only.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

class XAxis {
    enum class XAxisPosition { BOTTOM }

    var position = XAxisPosition.BOTTOM
    var valueFormatter: IndexAxisValueFormatter? = null
    var granularity = 1f
}
