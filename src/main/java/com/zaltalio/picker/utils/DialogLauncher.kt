/*
 * Turns app data into picker dialogs. showPayrollDialog formats wage entries into wheel labels,
 * and showTimeDialog maps a precision and a direction onto picker columns, a layout and a time
 * range. Both then hand a binding class and a binder to launch. launch puts the binding class name
 * into a DialogConfig stored in the fragment arguments, wraps the binder in a
 * DialogListenerAdapter and shows a new PickerDialogFragment. Each call passes a binding class
 * together with a binder that declares that same binding type.
 */
@file:JvmName("DialogLauncher")

package com.zaltalio.picker.utils

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.nopever.viewx.data.DialogConfig
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.data.bean.PayrollBean
import com.zaltalio.axjbjg.data.bean.time_picker.Direction
import com.zaltalio.axjbjg.data.bean.time_picker.TimeAccuracy
import com.zaltalio.axjbjg.databinding.DialogPayrollListBinding
import com.zaltalio.axjbjg.databinding.DialogTimeSelectBinding
import com.zaltalio.axjbjg.module.fragment.statistics.DialogListenerAdapter
import dialog.PickerDialogFragment

/**
 * 时薪选择弹窗
 * selectedItem-选中的item
 */
fun showPayrollDialog(
    fragmentActivity: FragmentActivity,
    list: List<PayrollBean>,
    selectedItem:String?,
    addItem:String?,
    onClickNotarize: (String)->Unit,
){
    // Each entry becomes name followed by the wage, e.g. name A with hourlyWage 20 gives
    // "A(20元/时)".
    val items = arrayListOf<String>()
    for (item in list) {//遍历时薪列表将薪资转为字符串
        items.add("${item.name}(${item.hourlyWage}元/时)")
    }
    // addItem is appended as the last wheel entry; the !! throws NullPointerException if it is
    // null.
    items.add(addItem!!)
    launch(
        activity = fragmentActivity,
        viewBinding = DialogPayrollListBinding::class.java,
        dialogBinder = PayrollListDialogBinder(items, selectedItem,onClickNotarize)
    )
}

/**
 * 时间选择弹窗
 *
 * @param[timeAccuracy] 时间精度
 * @param[direction] 选择方向
 * @param[dateFormat] 时间格式
 */
fun showTimeDialog(
    fragmentActivity: FragmentActivity,
    timeAccuracy: TimeAccuracy,
    direction: Direction,
    dateFormat: String?,
    onClickNotarize: (String)->Unit
){
    // Each precision selects the column codes given to setDisplayType; Hour uses only 3 and 4, and
    // any precision not listed gets all six codes 0 to 5.
    val displayTypes = when (timeAccuracy) {//精确到
        TimeAccuracy.Year -> mutableListOf(0)
        TimeAccuracy.Month -> mutableListOf(0, 1)
        TimeAccuracy.Day -> mutableListOf(0, 1, 2)
        TimeAccuracy.Minute -> mutableListOf(0, 1, 2, 3, 4)
        TimeAccuracy.Hour -> mutableListOf(3, 4)
        else -> mutableListOf(0, 1, 2, 3, 4, 5)
    }
    // The layout follows the same precision cases as displayTypes, so the columns and the layout
    // stay matched.
    val layout = when (timeAccuracy) {//精确到
        TimeAccuracy.Year -> R.layout.my_layout_date_picker_year
        TimeAccuracy.Month -> R.layout.my_layout_date_picker_month
        TimeAccuracy.Day -> R.layout.my_layout_date_picker_day
        TimeAccuracy.Minute -> R.layout.my_layout_date_picker_min
        TimeAccuracy.Hour -> R.layout.my_layout_date_picker_time
        else -> R.layout.my_layout_date_picker_second
    }

    // Only BEFORE_FROM_NOW caps the range at the current time; every other direction, BEFORE_NOW
    // included, leaves the upper bound at Long.MAX_VALUE.
    val maxLong =
        if (direction == Direction.BEFORE_FROM_NOW) {//向前向后
            System.currentTimeMillis()
        } else {
            Long.MAX_VALUE
        }

    // ALL, BEFORE_NOW and BEFORE_FROM_NOW allow any time from the epoch; every other direction
    // starts at now.
    val minLong =
        when (direction) {//向前-向后
            Direction.ALL, Direction.BEFORE_NOW, Direction.BEFORE_FROM_NOW -> {
                0L
            }
            // AFTER_FROM_NOW and the else branch both give the current time as the lower bound.
            Direction.AFTER_FROM_NOW -> {
                System.currentTimeMillis()
            }
            else -> System.currentTimeMillis()
        }

    launch(
        activity = fragmentActivity,
        viewBinding = DialogTimeSelectBinding::class.java,
        dialogBinder = TimeSelectDialogBinder(
            layout = layout,
            displayTypes = displayTypes,
            defaultMillis = 0,
            maxMillis = maxLong,
            minMillis = minLong,
            activity = fragmentActivity,
            title = "选择日期",
            dateFormat = dateFormat,
            onConfirm = onClickNotarize
        )
    )
}

// 以绑定类名构建弹窗配置，挂上绑定监听器后显示弹窗
internal fun launch(
    activity: FragmentActivity,
    viewBinding: Class<*>,
    dialogBinder: Function2<*, *, *>,
) {
    val manager = com.bumptech.glide.AndroidUtils.fragmentManager(activity)
    val config = DialogConfig()
    config.bindingClassName = viewBinding.name
    config.bindingEnabled = true
    val listener = DialogListenerAdapter(2, dialogBinder)
    // The tag is the current time in milliseconds, so calls made in different milliseconds get
    // different tags.
    val tag = System.currentTimeMillis().toString()
    val dialog = PickerDialogFragment()
    val bundle = Bundle()
    // The config travels to the fragment in its arguments under the key "dialog_config", set
    // before show.
    bundle.putParcelable("dialog_config", config)
    dialog.arguments = bundle
    dialog.listener = listener
    // An exception from show, such as FragmentManager's IllegalStateException after state is
    // saved, is only printed, and then no dialog appears.
    try {
        dialog.show(manager, tag)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
