/*
 * Gives the device-id callback a name in the app.callback package.
 */
package app.callback

typealias OaidCallback = callback.IdCallback
