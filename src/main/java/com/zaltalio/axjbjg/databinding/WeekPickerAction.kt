/*
 * Builds labels for the 40 most recent Monday-to-Sunday weeks, newest first, and shows them in a
 * list dialog whose choice goes to WeekFragmentCallback. Today's week is found by stepping back
 * from today to Monday with CalendarUtil. The dialog gets its layout through a DialogConfig bundle
 * argument and its behaviour through a ListenerAdapter that wraps the DialogBinder.
 */
package com.zaltalio.axjbjg.databinding

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarUtil
import com.nopever.viewx.data.DialogConfig
import com.zaltalio.axjbjg.module.fragment.statistics.ListenerAdapter
import com.zaltalio.axjbjg.module.fragment.statistics.WeekFragment
import com.zaltalio.axjbjg.module.fragment.statistics.WeekFragmentCallback
import com.zaltalio.picker.utils.DialogBinder
import common.CancelCallback
import dialog.BindingDialog

class WeekPickerAction : Function0<Unit> {

    lateinit var fragment: WeekFragment

    override fun invoke() {
        //初始化周日期数据
        val dateList = ArrayList<String>()
        val current = Calendar()
        val now = java.util.Calendar.getInstance()
        current.year = now.get(java.util.Calendar.YEAR)
        current.month = now.get(java.util.Calendar.MONTH) + 1
        current.day = now.get(java.util.Calendar.DAY_OF_MONTH)
        var start = Calendar()
        start.year = current.year
        start.month = current.month
        start.day = current.day
        val year: Int = current.year
        val month: Int = current.month
        val day: Int = current.day
        val orginalCal: java.util.Calendar = java.util.Calendar.getInstance()
        orginalCal[year, month - 1] = day
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so week is 0 for Sunday up to 6 for
        // Saturday; the month - 1 above converts to the zero-based month.
        val week: Int = orginalCal[java.util.Calendar.DAY_OF_WEEK] - 1
        // 回退到本周一
        val recessionStart = if (week == 0) 6 else week - 1
        for (i in 0 until recessionStart) {
            start = CalendarUtil.getPreCalendar(start)
        }
        for (i in 0 until 40) {
            var current = Calendar()
            current.year = start.year
            current.month = start.month
            current.day = start.day
            // Entry i starts 7*i days before this Monday and ends six days later on its Sunday, so
            // index 0 is the current week.
            for (j in 0 until 7 * i) {
                current = CalendarUtil.getPreCalendar(current)
            }
            var end = current
            for (j in 0 until 6) {
                end = CalendarUtil.getNextCalendar(end)
            }
            val week = String.format(
                "%d年%d月%d日至%d年%d月%d日",
                current.year,
                current.month,
                current.day,
                end.year,
                end.month,
                end.day
            )
            dateList.add(week)
        }
        // The label now on screen is handed to the binder as the current selection.
        val currentValue = fragment.viewBinding().tvWeekDate.text.toString()
        val activity = fragment.requireActivity()
        val dialogBinder = DialogBinder(dateList, currentValue, CancelCallback(8), WeekFragmentCallback(fragment, 0))
        val manager: FragmentManager = com.bumptech.glide.AndroidUtils.fragmentManager(activity)
        val config = DialogConfig()
        config.bindingClassName = DialogListShooseBinding::class.java.name
        config.bindingEnabled = true
        val listenerAdapter = ListenerAdapter(2, dialogBinder)
        // A millisecond timestamp keeps each shown dialog's tag distinct.
        val tag = System.currentTimeMillis().toString()
        val dialog = BindingDialog()
        val bundle = Bundle()
        bundle.putParcelable("dialog_config", config)
        dialog.arguments = bundle
        dialog.bindListener = listenerAdapter
        // Showing can throw, for example once the activity state is saved; the error is only
        // printed and no dialog appears.
        try {
            dialog.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
