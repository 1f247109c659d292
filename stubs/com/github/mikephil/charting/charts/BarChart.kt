// Stand-in for MPAndroidChart's BarChart (not served): a View that draws one gradient bar per entry,
// its value above and its x-axis label below.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData

class BarChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val xAxis = XAxis()
    var barData: BarData? = null
        private set
    private val barPaint = Paint()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setData(data: BarData) {
        barData = data
    }

    /** Drops the data: nothing is drawn. */
    fun clear() {
        barData = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // With no data this stub draws nothing, whereas MPAndroidChart draws its no-data text in
        // that case.
        val data = barData ?: return
        val set = data.dataSet
        val density = resources.displayMetrics.scaledDensity
        textPaint.textSize = set.valueTextSize * density
        val slot = width / set.entries.size.toFloat()
        val top = textPaint.textSize * 1.5f
        val bottom = height - top
        val max = set.entries.maxOf { it.y }.coerceAtLeast(1f)
        set.entries.forEach {
            val x = slot * (it.x + 0.5f)
            val y = bottom - (bottom - top) * it.y / max
            barPaint.shader = LinearGradient(0f, bottom, 0f, y, set.startColor, set.endColor, Shader.TileMode.CLAMP)
            canvas.drawRect(x - slot * data.barWidth / 2, y, x + slot * data.barWidth / 2, bottom, barPaint)
            textPaint.color = set.valueColor
            canvas.drawText("%.1f".format(it.y), x, y - top / 4, textPaint)
            canvas.drawText(xAxis.valueFormatter?.values?.getOrNull(it.x.toInt()) ?: "", x, height - top / 4, textPaint)
        }
    }
}
