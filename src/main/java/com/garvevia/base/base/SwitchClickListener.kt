/*
 * A single click listener whose behaviour is chosen by an integer id. The target is cast to
 * whatever type that id expects. Ids 0 and 1 press back on an activity, 2 saves the channel
 * settings from ChannelConfigDialog, 3 closes a date picker, 4 and 5 drive the custom number
 * keypads of the extra and normal salary tabs, and any other id restarts the app from
 * CrashActivity. Each caller must pair the id with the right target, or the cast throws
 * ClassCastException when the view is clicked.
 */
package com.garvevia.base.base

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.datepicker.MaterialDatePicker
import com.nopever.viewx.activity.CrashActivity
import com.zaltalio.axjbjg.R
import com.zaltalio.axjbjg.module.fragment.payroll.tab.ExtraSalaryFragment
import com.zaltalio.axjbjg.module.fragment.payroll.tab.NormalSalaryFragment
import com.zaltalio.picker.utils.InputUtils
import ext.sp
import kotlin.system.exitProcess

/**
 * 开关点击监听器
 */
class SwitchClickListener(
    private val id: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (id) {
            0 -> (target as BaseActivity).onBackPressedDispatcher.onBackPressed()

            1 -> (target as AppCompatActivity).onBackPressedDispatcher.onBackPressed()

            2 -> {
                val dialog = target as ChannelConfigDialog
                val editor = sp(dialog.requireContext()).edit()
                editor.putString("channel", dialog.channel.value)
                // auditing and forceNoAd must hold values, or !! throws before anything is saved.
                // channel may be null.
                editor.putInt("auditing", dialog.auditing.value!!)
                editor.putBoolean("forceNoAd", dialog.forceNoAd.value!!)
                editor.apply()
                // An empty result under "ChannelConfigDialog" tells any listener for that key that
                // the settings have changed. It is sent before the dialog is dismissed.
                dialog.setFragmentResult("ChannelConfigDialog", bundleOf())
                dialog.dismiss()
            }

            3 -> (target as MaterialDatePicker<*>).dismiss()

            4 -> {
                val fragment = target as ExtraSalaryFragment
                when (view!!.id) {
                    R.id.hideButton, R.id.confirmButton -> {
                        // Focus is cleared only when the extra keyboard state is 2. The state is
                        // set back to 0 either way.
                        if (fragment.viewModel.extraKeyboardState.value == 2) {
                            fragment.binding.inputEt2.clearFocus()
                        }
                        fragment.viewModel.extraKeyboardState.value = 0
                    }

                    // Every key below does something only while inputEt2 has focus, so taps are
                    // ignored while the field is not focused.
                    R.id.backspaceButton -> if (fragment.binding.inputEt2.isFocused) {
                        InputUtils.backspace(view, fragment.binding.inputEt2)
                    }

                    R.id.eightButton, R.id.nineButton, R.id.sevenButton, R.id.fourButton, R.id.fiveButton,
                    R.id.sixButton, R.id.oneButton, R.id.twoButton, R.id.threeButton, R.id.zeroButton,
                    R.id.zeroTwoButton -> {
                        if (fragment.binding.inputEt2.isFocused) {
                            // The button's own label is inserted, for example "7". That label must
                            // be a plain String, or the cast throws.
                            InputUtils.input(
                                fragment.requireActivity(),
                                view,
                                (view as Button).text as String,
                                fragment.binding.inputEt2
                            )
                        }
                    }

                    // The decimal point comes from the fragment rather than from the button label.
                    R.id.pointButton -> {
                        if (fragment.binding.inputEt2.isFocused) {
                            InputUtils.input(
                                fragment.requireActivity(),
                                view,
                                fragment.decimalPoint,
                                fragment.binding.inputEt2
                            )
                        }
                    }
                    else -> {}
                }
            }

            // This mirrors case 4 but uses inputEt and normalKeyboardState, and clears focus when
            // the state is 1.
            5 -> {
                val fragment = target as NormalSalaryFragment
                when (view!!.id) {
                    R.id.hideButton, R.id.confirmButton -> {
                        if (fragment.viewModel.normalKeyboardState.value == 1) {
                            fragment.binding.inputEt.clearFocus()
                        }
                        fragment.viewModel.normalKeyboardState.value = 0
                    }
                    R.id.backspaceButton -> if (fragment.binding.inputEt.isFocused) {
                        InputUtils.backspace(view, fragment.binding.inputEt)
                    }
                    R.id.eightButton, R.id.nineButton, R.id.sevenButton, R.id.fourButton, R.id.fiveButton,
                    R.id.sixButton, R.id.oneButton, R.id.twoButton, R.id.threeButton, R.id.zeroButton,
                    R.id.zeroTwoButton -> {
                        if (fragment.binding.inputEt.isFocused) {
                            InputUtils.input(
                                fragment.requireActivity(),
                                view,
                                (view as Button).text as String,
                                fragment.binding.inputEt
                            )
                        }
                    }
                    R.id.pointButton -> {
                        if (fragment.binding.inputEt.isFocused) {
                            InputUtils.input(
                                fragment.requireActivity(),
                                view,
                                fragment.decimalPoint,
                                fragment.binding.inputEt
                            )
                        }
                    }
                    else -> {}
                }
            }

            else -> {
                // 重启应用
                val activity = target as CrashActivity
                // Gets the package's own launch intent and relaunches it with CLEAR_TOP. If there
                // is no launch intent, nothing is started, but the activity still finishes and the
                // process still exits.
                val launchIntent = activity.packageManager
                    .getLaunchIntentForPackage(activity.packageName)
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(launchIntent)
                }
                activity.finish()
                // Ends the current process right after finishing, so the relaunched activity, if
                // there is one, runs in a fresh process.
                exitProcess(0)
            }
        }
    }

}
