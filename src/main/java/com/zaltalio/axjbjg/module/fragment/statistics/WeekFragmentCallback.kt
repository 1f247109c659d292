/*
 * Turns a picked week label into `yyyy-MM-dd` bounds, shows the label and loads that week's
 * statistics; only kind 0 does anything.
 */
package com.zaltalio.axjbjg.module.fragment.statistics

import java.text.SimpleDateFormat
import java.util.Locale

/** Kind 0 takes a picked week (`yyyy年M月d日至yyyy年M月d日`), shows it and loads its days. */
class WeekFragmentCallback(private val fragment: WeekFragment, private val kind: Int) : DateConfirmCallback {

    override fun invoke(week: String) {
        when (kind) {
            0 -> {
                fragment.viewBinding().tvWeekDate.text = week
                val label = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())
                // E.g. "2024年3月4日至2024年3月10日" gives 2024-03-04 and 2024-03-10; only the first two
                // parts are used.
                val (start, end) = week.split("至").map { fragment.viewModel.dateFormat.format(label.parse(it)!!) }
                fragment.viewModel.loadWeekStats(start, end)
            }
        }
    }
}
