// Stand-in for MPAndroidChart's bar data (com.github.PhilJay:MPAndroidChart, not served): called members only.
package com.github.mikephil.charting.data

class BarEntry(val x: Float, val y: Float)

class BarDataSet(val entries: List<BarEntry>, val label: String) {
    var startColor = 0
    var endColor = 0
    /**
     * Starts at 0 (transparent) here; MPAndroidChart starts value text black.
     */
    var valueColor = 0
    var valueTextSize = 17f

    fun setGradientColor(start: Int, end: Int) {
        startColor = start
        endColor = end
    }

    fun setValueTextColor(color: Int) {
        valueColor = color
    }
}

class BarData(val dataSet: BarDataSet) {
    var barWidth = 0.85f
}
