/*
 * Names dialog.PickerDialogFragment under app.dialog; it is the same class.
 */
package app.dialog

typealias PickerDialogFragment = dialog.PickerDialogFragment
