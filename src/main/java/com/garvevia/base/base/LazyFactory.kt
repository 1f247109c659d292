/*
 * When invoked, builds the bottom tab list for kind 3 and returns null for any other kind. Each
 * tab pairs a title, a tinted icon, the shared text colour list and a lambda that makes its
 * fragment on demand. The statistics and wages tabs each host several pages, passed as
 * title-to-class pairs to TabHostFragment.newInstance.
 */
package com.garvevia.base.base

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.fragment.home.tab.ManHourTabFragment
import com.zaltalio.axjbjg.module.fragment.host.TabHostFragment
import com.zaltalio.axjbjg.module.fragment.mine.MineFragment
import com.zaltalio.axjbjg.module.fragment.payroll.tab.ExtraSalaryFragment
import com.zaltalio.axjbjg.module.fragment.payroll.tab.NormalSalaryFragment
import com.zaltalio.axjbjg.module.fragment.statistics.MonthFragment
import com.zaltalio.axjbjg.module.fragment.statistics.WeekFragment
import com.zaltalio.axjbjg.module.fragment.statistics.YearFragment
import tab.TabItem

/** Kind 3: the main screen's bottom tabs, built for the activity [owner]. */
class LazyFactory(private val owner: Any, private val kind: Int) : () -> Any? {

    /**
     * Each call builds new tab items and new fragment lambdas; nothing is cached between calls.
     */
    override fun invoke(): Any? = when (kind) {
        3 -> {
            // With kind 3, this cast throws ClassCastException if owner is not a Context.
            val context = owner as Context
            listOf(
                tab(context, R.string.tab_records, R.drawable.ic_tab_records) { ManHourTabFragment() },
                tab(context, R.string.tab_statistics, R.drawable.ic_tab_statistics) {
                    TabHostFragment.newInstance(
                        context.getString(R.string.page_week) to WeekFragment::class.java,
                        context.getString(R.string.page_month) to MonthFragment::class.java,
                        context.getString(R.string.page_year) to YearFragment::class.java
                    )
                },
                tab(context, R.string.tab_wages, R.drawable.ic_tab_wages) {
                    TabHostFragment.newInstance(
                        context.getString(R.string.page_normal_salary) to NormalSalaryFragment::class.java,
                        context.getString(R.string.page_extra_salary) to ExtraSalaryFragment::class.java
                    )
                },
                tab(context, R.string.tab_mine, R.drawable.ic_tab_mine) { MineFragment() },
            )
        }

        else -> null
    }

    /** The icon takes the tab's text colours, so a checked tab stands out in both. */
    private fun tab(context: Context, name: Int, icon: Int, fragment: () -> Fragment): TabItem {
        val colors = ContextCompat.getColorStateList(context, R.color.tab_text)!!
        // mutate gives this icon its own state, so tinting it leaves other users of the same
        // drawable untinted. Both !! throw if the colour or drawable resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, icon)!!.mutate().apply { setTintList(colors) }
        return TabItem(context.getString(name), drawable, colors, fragment)
    }
}
