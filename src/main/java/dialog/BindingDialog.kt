/*
 * Another name for PickerDialogFragment; both are the same class.
 */
package dialog

typealias BindingDialog = PickerDialogFragment
