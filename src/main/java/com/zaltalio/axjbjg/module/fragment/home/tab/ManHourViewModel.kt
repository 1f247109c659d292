/*
 * Backs the records tab. Each form field is a LiveData that the layout binds. A save builds a
 * WorkRecordBean, and withWages stamps it with the overtime hours and the wages from the app
 * config's payroll list. addRecordBlock then inserts it through the repository and reloads
 * records, so the list shows the new row. Records load once when the view model is created.
 */
package com.zaltalio.axjbjg.module.fragment.home.tab

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvevia.base.base.BaseApp
import com.garvevia.base.di.AppComponent
import com.zaltalio.axjbjg.data.bean.PayrollBean
import com.zaltalio.axjbjg.data.bean.wage
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean
import com.zaltalio.axjbjg.module.fragment.payroll.tab.SalaryViewModel
import com.zaltalio.picker.utils.parseDurationHours
import ext.entryPointOf
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * The records tab: the four entry forms (durations and times as `XhYm`) and the saved records.
 * A record's overtime is its form's extra duration; its wages come from the wages tab.
 */
class ManHourViewModel : ViewModel() {

    /**
     * The repository and the app config both come from this one entry point.
     */
    private val component = entryPointOf(BaseApp.application, AppComponent::class.java)
    private val repository = component.workRecordRepository()

    /** 0 hours, 1 rest range, 2 shift range, 3 rest or leave day. */
    val recordType = MutableLiveData(0)
    /**
     * Today's date in `yyyy-MM-dd`, fixed when the view model is created.
     */
    val date = MutableLiveData(SimpleDateFormat("yyyy-MM-dd").format(Date()))
    val workHours = MutableLiveData<String>()
    val breakHours = MutableLiveData<String>()
    val workNote = MutableLiveData<String>()
    val workNote2 = MutableLiveData<String>()
    val workExtra = MutableLiveData<String>()
    val workFlag = MutableLiveData(false)
    val workFlag2 = MutableLiveData(false)
    val restStart = MutableLiveData<String>()
    val restEnd = MutableLiveData<String>()
    val restNote = MutableLiveData<String>()
    val restHasLunch = MutableLiveData(false)
    val restLunchDuration = MutableLiveData<String>()
    val restExtra = MutableLiveData<String>()
    val shiftStart = MutableLiveData<String>()
    val shiftEnd = MutableLiveData<String>()
    val shiftNote = MutableLiveData<String>()
    val shiftHasLunch = MutableLiveData(false)
    val shiftLunchDuration = MutableLiveData<String>()
    val shiftExtra = MutableLiveData<String>()
    val projectName = MutableLiveData<String>()
    val restMode = MutableLiveData(true)
    /**
     * Empty until the first load finishes.
     */
    val records = MutableLiveData<List<WorkRecordBean>>(emptyList())

    init {
        loadRecords()
    }

    suspend fun getPayrollList(): List<PayrollBean> = component.appConfig().payrollList

    /** Form 0: with [lunchMode] the break is taken off the work time. */
    fun saveWorkBlock(
        type: Int, date: String, time: Double, restTime: Double, extra: String?, remark: String,
        remark2: String, maxMode: Boolean, lunchMode: Boolean, payroll: PayrollBean?
    ) {
        // With lunchMode the break is subtracted, e.g. 9.0 work and 1.0 break give 8.0. The result
        // is rounded to two places, e.g. 7.3333 gives 7.33. BigDecimal(Double) takes the double's
        // exact binary value, so a half that binary cannot hold exactly may round down.
        val hours = BigDecimal(if (lunchMode) time - restTime else time).setScale(2, RoundingMode.HALF_UP).toDouble()
        val record = WorkRecordBean(
            type = type, date = date, manHour = hours, restTime = restTime, remark = remark, remark2 = remark2,
            maxMode = maxMode, lunchMode = lunchMode
        )
        addRecordBlock(withWages(record, extra, payroll))
    }

    /** Forms 1 and 2: [totalTime] is the span less any lunch. */
    fun saveRangeBlock(
        type: Int, date: String, totalTime: Double, extra: String?, remark: String, payroll: PayrollBean?
    ) = addRecordBlock(
        withWages(WorkRecordBean(type = type, date = date, manHour = totalTime, remark = remark), extra, payroll)
    )

    /** The matched wage, else the normal one; overtime is paid at the overtime wage. */
    private fun withWages(record: WorkRecordBean, extra: String?, payroll: PayrollBean?) = record.apply {
        val wages = component.appConfig().payrollList
        // A null extra, or one the parser rejects, gives 0.0 overtime hours.
        overtimeHours = extra?.parseDurationHours() ?: 0.0
        // A null payroll, or one with no hourly wage, falls back to the NORMAL entry.
        hourlyWage = payroll?.hourlyWage ?: wages.wage(SalaryViewModel.NORMAL)
        // The overtime wage always comes from the EXTRA entry, whatever payroll was picked.
        overtimeHourlyWage = wages.wage(SalaryViewModel.EXTRA)
    }

    fun addRecordBlock(record: WorkRecordBean) {
        viewModelScope.launch {
            repository.insert(record)
            // This runs after the insert in the same coroutine, so the reload includes the new
            // record.
            loadRecords()
        }
    }

    fun loadRecords() {
        viewModelScope.launch { records.value = repository.getAll() }
    }

    /**
     * This does not refresh records; call loadRecords afterwards to show the change.
     */
    suspend fun deleteRecord(item: WorkRecordBean) = repository.delete(item)

    suspend fun updateRecord(item: WorkRecordBean) = repository.update(item)
}
