/*
 * Lets code in common use callback.CancelCallback under the same name.
 */
package common

typealias CancelCallback = callback.CancelCallback
