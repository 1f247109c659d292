/*
 * Turns the man-hour form held in ManHourViewModel into saved work records, and also handles tab
 * switching, input dialogs and editing or deleting records. submitRecord branches on recordType.
 * Tab 0 parses work and break durations plus two flags. Tabs 1 and 2 derive worked hours from a
 * start and end time minus an optional lunch. Tab 3 builds a rest or leave record. Each branch
 * first loads the payroll list through launchRequest and saves only when that succeeds; tabs 0–2
 * attach the payroll whose name and wage appear in the note.
 */
package com.zaltalio.axjbjg.module.fragment.home.tab

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.zaltalio.axjbjg.data.bean.PayrollBean
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean
import com.zaltalio.axjbjg.databinding.FragmentManHourTabBinding
import com.zaltalio.axjbjg.module.base.launchDataRequest
import com.zaltalio.axjbjg.module.base.launchRequest
import com.zaltalio.picker.utils.DurationParser
import dialog.DialogBuilder
import java.math.BigDecimal
import java.math.RoundingMode
import livedata.LiveDataUtils
import toast.Toaster

class ManHourTabFragment : Hilt_ManHourTabFragment<FragmentManHourTabBinding>() {

    /**
     * Scoped to this fragment, so the form state lives as long as the fragment and not the
     * activity.
     */
    val viewModel by viewModels<ManHourViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exposes this fragment to the layout's data binding, so layout expressions can call the
        // public methods below.
        binding.page = this
        binding.viewModel = viewModel
    }

    /**
     * 提交记录
     */
    fun submitRecord() {
        // A null or unknown recordType matches no branch, so nothing is submitted and no message
        // is shown.
        when (viewModel.recordType.value) {
            0 -> {
                // An empty or missing duration counts as 0.0 hours rather than blocking
                // submission.
                val time = viewModel.workHours.value?.let {
                    DurationParser.parseDurationHours(it)
                } ?: 0.0
                val restTime = viewModel.breakHours.value?.let {
                    DurationParser.parseDurationHours(it)
                } ?: 0.0
                val remark = viewModel.workNote.value.orEmpty()
                val remark2 = viewModel.workNote2.value.orEmpty()
                val extra = viewModel.workExtra.value
                val maxMode = viewModel.workFlag.value == true
                val lunchMode = viewModel.workFlag2.value == true
                // A missing type or date shows a toast and returns before any request starts.
                val type = viewModel.recordType.value ?: return Toaster.show(
                    this,
                    "数据异常：缺少类型"
                )
                val date = viewModel.date.value ?: return Toaster.show(
                    this,
                    "数据异常：缺少日期"
                )
                // The save runs only after the payroll list loads; findPayroll may return null,
                // and the record is then saved without a payroll.
                launchRequest(viewModel) {
                    viewModel.getPayrollList()
                }.onSuccess { payrolls ->
                    viewModel.saveWorkBlock(
                        type,
                        date,
                        time,
                        restTime,
                        extra,
                        remark,
                        remark2,
                        maxMode,
                        lunchMode,
                        findPayroll(remark, payrolls)
                    )
                }
            }
            1 -> {
                val begin = viewModel.restStart.value?.let {
                    DurationParser.parseDurationHours(it)
                } ?: 0.0
                val end = viewModel.restEnd.value?.let {
                    DurationParser.parseDurationHours(it)
                } ?: 0.0
                val remark = viewModel.restNote.value.orEmpty()
                val usingLunch = viewModel.restHasLunch.value == true
                val lunchTime = viewModel.restLunchDuration.value?.let {
                    DurationParser.parseDurationHours(it)
                } ?: 0.0
                val extra = viewModel.restExtra.value
                val type = viewModel.recordType.value ?: return Toaster.show(
                    this,
                    "数据异常：缺少类型"
                )
                val date = viewModel.date.value ?: return Toaster.show(
                    this,
                    "数据异常：缺少日期"
                )
                // Worked example: begin 9.0 and end 18.0 give a total of 9.0; with a lunch of 1.0
                // and usingLunch set, 8.0 hours are saved. The lunch check compares lunchTime with
                // the total whether or not usingLunch is set.
                if (end <= begin) {
                    return Toaster.show(this, "下班时间不能早于或等于上班时间，请重新输入")
                }
                var totalTime = end - begin
                if (totalTime <= lunchTime) {
                    return Toaster.show(this, "午休时间不能大于或等于实际在岗时间")
                }
                if (usingLunch) totalTime -= lunchTime
                // Rounds half-up to two decimal places, so 7.666… becomes 7.67 before saving.
                totalTime = BigDecimal(totalTime).setScale(2, RoundingMode.HALF_UP).toDouble()
                launchRequest(viewModel) {
                    viewModel.getPayrollList()
                }.onSuccess { payrolls ->
                    viewModel.saveRangeBlock(
                        type,
                        date,
                        totalTime,
                        extra,
                        remark,
                        findPayroll(remark, payrolls)
                    )
                }
            }
            // Same calculation and checks as tab 1, but it reads the shift fields.
            2 -> {
                val start = viewModel.shiftStart.value?.let {
                    DurationParser.parseDurationHours(it)
                } ?: 0.0
                val end = viewModel.shiftEnd.value?.let {
                    DurationParser.parseDurationHours(it)
                } ?: 0.0
                val remark = viewModel.shiftNote.value.orEmpty()
                val usingLunch = viewModel.shiftHasLunch.value == true
                val lunchTime = viewModel.shiftLunchDuration.value?.let {
                    DurationParser.parseDurationHours(it)
                } ?: 0.0
                val extra = viewModel.shiftExtra.value
                val type = viewModel.recordType.value ?: return Toaster.show(
                    this,
                    "数据异常：缺少类型"
                )
                val date = viewModel.date.value ?: return Toaster.show(
                    this,
                    "数据异常：缺少日期"
                )
                if (end <= start) {
                    return Toaster.show(this, "下班时间不能早于或等于上班时间，请重新输入")
                }
                var totalTime = end - start
                if (totalTime <= lunchTime) {
                    return Toaster.show(this, "午休时间不能大于或等于实际在岗时间")
                }
                if (usingLunch) totalTime -= lunchTime
                totalTime = BigDecimal(totalTime).setScale(2, RoundingMode.HALF_UP).toDouble()
                launchRequest(viewModel) {
                    viewModel.getPayrollList()
                }.onSuccess { payrolls ->
                    viewModel.saveRangeBlock(
                        type,
                        date,
                        totalTime,
                        extra,
                        remark,
                        findPayroll(remark, payrolls)
                    )
                }
            }
            3 -> {
                val project = viewModel.projectName.value
                // restMode picks which of the two fixed labels is stored as the record's holiday
                // value.
                val type = if (viewModel.restMode.value == true) "休息" else "请假"
                val recordType = viewModel.recordType.value ?: return Toaster.show(
                    this,
                    "数据异常：缺少类型"
                )
                val date = viewModel.date.value ?: return Toaster.show(
                    this,
                    "数据异常：缺少日期"
                )
                // The record is built before the request, so it holds the form values as they were
                // at tap time.
                val record = WorkRecordBean(
                    type = recordType,
                    date = date,
                    projectName = project,
                    holiday = type,
                )
                // The payroll list is fetched but not used here; its success only gates
                // addRecordBlock, and a failure message is shown as a toast.
                val request = launchRequest(viewModel) {
                    viewModel.getPayrollList()
                }
                request.onSuccess {
                    viewModel.addRecordBlock(record)
                }
                request.onError { message ->
                    Toaster.show(this, message)
                }
            }
        }
    }

    fun changeTab(tab: Int) {
        // Records are reloaded before recordType changes, so the tab switches only after a
        // successful load; on failure the current tab stays.
        launchRequest(viewModel) {
            viewModel.loadRecords()
        }.onSuccess {
            viewModel.recordType.value = tab
        }
    }

    fun showNoteDialog() {
        // The entered text goes into projectName, which tab 3 stores as the record's project.
        DialogBuilder.showNotarizeDialog(
            requireActivity(),
            title = "备注",
            onClickNotarize = { note ->
                viewModel.projectName.value = note
            }
        )
    }

    fun showTimePicker(tag: Int) {
        // Tags 0 and 1 set the shift start and end, and tags 2 and 3 set the rest start and end.
        // Any other tag closes the picker without storing the value.
        DialogBuilder.showHourMinuteCustomDialog(
            requireActivity(),
            onClickNotarize = {
                when (tag) {
                    0 -> viewModel.shiftStart.value = it
                    1 -> viewModel.shiftEnd.value = it
                    2 -> viewModel.restStart.value = it
                    3 -> viewModel.restEnd.value = it
                }
            },
        )
    }

    fun clearInput(which: Int) {
        // The current tab decides what is cleared: which is read only on tab 0, while tabs 1 and 2
        // always clear their lunch flag.
        when (viewModel.recordType.value) {
            0 -> {
                when (which) {
                    1 -> LiveDataUtils.clear(viewModel.workFlag)
                    2 -> LiveDataUtils.clear(viewModel.workFlag2)
                }
            }
            1 -> LiveDataUtils.clear(viewModel.restHasLunch)
            2 -> LiveDataUtils.clear(viewModel.shiftHasLunch)
            else -> {}
        }
    }

    /**
     * Sets the rest-or-leave choice that submitRecord reads for tab 3.
     */
    fun setRestMode(isRest: Boolean) {
        val value = viewModel.restMode
        if (value.value != isRest) value.value = isRest
        viewModel.restMode.value = isRest
    }

    fun deleteRecord(item: WorkRecordBean) {
        // On success the list is reloaded so the removed item disappears; errors are shown as a
        // toast.
        val request = launchDataRequest(viewModel) {
            viewModel.deleteRecord(item)
        }
        request.onSuccess {
            viewModel.loadRecords()
        }
        request.onError { message ->
            Toaster.show(this, message)
        }
    }

    fun editRecord(item: WorkRecordBean) {
        // Saves the edited item, then reloads the list so the change shows; errors are shown as a
        // toast.
        val request = launchRequest(viewModel) {
            viewModel.updateRecord(item)
        }
        request.onSuccess {
            viewModel.loadRecords()
        }
        request.onError { message ->
            Toaster.show(this, message)
        }
    }

    companion object {

        @JvmStatic
        fun findPayroll(input: String, payrolls: List<PayrollBean>): PayrollBean? {
            // Returns the first payroll in list order whose name and hourly wage both occur as
            // case-sensitive substrings of the note, or null if none match. For example, the note
            // "Site shift 30" matches the name "Site" with the wage "30".
            return payrolls.find { input.contains(it.name) && input.contains(it.hourlyWage) }
        }

    }
}
