// Stand-in for MPAndroidChart's IndexAxisValueFormatter (not served): the label of index i is values[i].
package com.github.mikephil.charting.formatter

class IndexAxisValueFormatter(val values: List<String>)
