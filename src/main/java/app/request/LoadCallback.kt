/*
 * Names Glide's ResourceCallback, which hears a finished or failed load.
 */
package app.request

typealias LoadCallback = com.bumptech.glide.request.ResourceCallback
