/*
 * Lets getter code use callback.IdCallback under its own package.
 */
package getter

typealias IdCallback = callback.IdCallback
