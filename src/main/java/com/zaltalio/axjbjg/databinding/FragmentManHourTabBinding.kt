/*
 * Wires the records tab to ManHourTabFragment and ManHourViewModel. Setting page routes tab taps,
 * submit, the time fields and the rest, leave and project name controls to the page. Setting
 * viewModel links each field to its LiveData both ways, shows the form that recordType picks and
 * feeds records to a PayrollOwner adapter. Both setters reject null. viewModel needs
 * lifecycleOwner set first, and page must be set before a toggle is switched off or a row is
 * clicked.
 */
package com.zaltalio.axjbjg.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvevia.base.base.PayrollOwner
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.data.db.entity.WorkRecordBean
import com.zaltalio.axjbjg.module.base.launchRequest
import com.zaltalio.axjbjg.module.fragment.home.tab.ManHourTabFragment
import com.zaltalio.axjbjg.module.fragment.home.tab.ManHourViewModel
import com.zaltalio.picker.utils.showPayrollDialog

/** The records tab: the form `recordType` picks, its inputs two-way with the view model, and the record list. */
class FragmentManHourTabBinding(root: View) : ViewDataBinding(root), PayrollOwner.Listener {
    val tabs: ViewGroup = root.findViewById(R.id.tabs)
    val forms: List<View> = listOf(R.id.form0, R.id.form1, R.id.form2, R.id.form3).map { root.findViewById(it) }
    val submit: View = root.findViewById(R.id.submit)
    val recordList: RecyclerView = root.findViewById(R.id.recordList)

    var page: ManHourTabFragment? = null
        set(value) {
            field = value!!
            tabs.children.forEachIndexed { i, tab -> tab.setOnClickListener { value.changeTab(i) } }
            submit.setOnClickListener { value.submitRecord() }
            // Form 2 holds the shift times (tags 0 and 1), form 1 the rest times (2 and 3).
            listOf(forms[2], forms[1]).forEachIndexed { i, form ->
                form.on(R.id.start) { value.showTimePicker(2 * i) }
                form.on(R.id.end) { value.showTimePicker(2 * i + 1) }
            }
            // Rest passes true and leave passes false to setRestMode.
            forms[3].on(R.id.rest) { value.setRestMode(true) }
            forms[3].on(R.id.leave) { value.setRestMode(false) }
            forms[3].on(R.id.projectName) { value.showNoteDialog() }
        }

    var viewModel: ManHourViewModel? = null
        set(vm) {
            field = vm!!
            val owner = lifecycleOwner!!
            // Only the form whose index equals the type is visible; a type outside 0 to 3 hides
            // all four.
            vm.recordType.observe(owner) { type -> forms.forEachIndexed { i, form -> form.isVisible = i == type } }
            root.bind(R.id.dateEt, vm.date)
            forms[0].run {
                bind(R.id.hours, vm.workHours)
                bind(R.id.breakTime, vm.breakHours)
                note(vm.workNote)
                bind(R.id.note2, vm.workNote2)
                bind(R.id.extra, vm.workExtra)
                toggle(R.id.flag, vm.workFlag, 1)
                toggle(R.id.flag2, vm.workFlag2, 2)
            }
            // Forms 1 and 2 use the same view ids, so range binds them to the rest fields or the
            // shift fields.
            forms[1].range(vm.restStart, vm.restEnd, vm.restNote, vm.restHasLunch, vm.restLunchDuration, vm.restExtra)
            forms[2].range(
                vm.shiftStart, vm.shiftEnd, vm.shiftNote, vm.shiftHasLunch, vm.shiftLunchDuration, vm.shiftExtra
            )
            vm.restMode.observe(owner) {
                // True checks rest; false or null checks leave.
                forms[3].findViewById<CompoundButton>(if (it == true) R.id.rest else R.id.leave).isChecked = true
            }
            forms[3].bind(R.id.projectName, vm.projectName)
            // The adapter reports row clicks back to this binding through onItemViewClick.
            val adapter = PayrollOwner().also { it.listener = this }
            recordList.layoutManager = LinearLayoutManager(root.context)
            recordList.adapter = adapter
            vm.records.observe(owner) { adapter.items = it }
        }

    override fun onItemViewClick(itemView: View, view: View, item: Any?) {
        // The cast throws for any item that is not a WorkRecordBean; the delete button deletes,
        // and any other view edits.
        item as WorkRecordBean
        if (view.id == R.id.btnDelete) page!!.deleteRecord(item) else page!!.editRecord(item)
    }

    private fun View.on(id: Int, action: () -> Unit) = findViewById<View>(id).setOnClickListener { action() }

    private fun View.bind(id: Int, data: MutableLiveData<String>) = findViewById<TextView>(id).run {
        // Text changes write to the LiveData, which calls this observer again; comparing first
        // stops that loop and leaves the text and cursor alone. Typing 8 sets the value to 8, the
        // text already reads 8, and so nothing is set. A null value counts as empty.
        data.observe(lifecycleOwner!!) { if (it.orEmpty() != text.toString()) text = it }
        doAfterTextChanged { data.value = it.toString() }
    }

    /** Turning a toggle off goes through the page's `clearInput(which)`. */
    private fun View.toggle(id: Int, data: MutableLiveData<Boolean>, which: Int) {
        val toggle = findViewById<CompoundButton>(id)
        // Null reads as off. Setting isChecked fires the listener below when the state changes, so
        // the view model turning a toggle off also reaches clearInput.
        data.observe(lifecycleOwner!!) { toggle.isChecked = it == true }
        // Switching off never writes false here; clearing is left to the page. which is 1 and 2
        // for the work form flags and 0 for both lunch toggles.
        toggle.setOnCheckedChangeListener { _, on -> if (on) data.value = true else page!!.clearInput(which) }
    }

    /** The note, and beside it the wage list, whose "name(wage元/时)" label becomes the note. */
    private fun View.note(data: MutableLiveData<String>) {
        bind(R.id.note, data)
        on(R.id.wagePick) {
            // The wage list is loaded through launchRequest on each tap, and the dialog is shown
            // from the onSuccess callback with the current note passed in.
            launchRequest(viewModel!!) { viewModel!!.getPayrollList() }.onSuccess {
                showPayrollDialog(page!!.requireActivity(), it, data.value, "") { label -> data.value = label }
            }
        }
    }

    private fun View.range(
        start: MutableLiveData<String>, end: MutableLiveData<String>, note: MutableLiveData<String>,
        hasLunch: MutableLiveData<Boolean>, lunch: MutableLiveData<String>, extra: MutableLiveData<String>
    ) {
        bind(R.id.start, start)
        bind(R.id.end, end)
        note(note)
        // Both range forms pass 0, so clearInput gets the same value for either lunch toggle.
        toggle(R.id.hasLunch, hasLunch, 0)
        bind(R.id.lunch, lunch)
        bind(R.id.extra, extra)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentManHourTabBinding(inflater.inflate(R.layout.fragment_man_hour_tab, parent, attach))
    }
}
