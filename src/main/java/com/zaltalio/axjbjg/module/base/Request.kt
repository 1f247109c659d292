/*
 * Runs a suspend block in a view model's scope and hands its outcome to callbacks. launchRequest
 * returns the Request at once, and complete later stores the Result. deliver then passes it to
 * whichever callback is registered. Callbacks registered after the end get it when they are
 * registered, and each callback runs at most once.
 */
package com.zaltalio.axjbjg.module.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The outcome of a launched block; it is kept, so callbacks registered after the end still get it. */
class Request<T> {
    private var result: Result<T>? = null
    private var success: ((T) -> Unit)? = null
    private var error: ((String) -> Unit)? = null

    fun onSuccess(action: (T) -> Unit) = apply { success = action; deliver() }

    fun onError(action: (String) -> Unit) = apply { error = action; deliver() }

    /**
     * Called once from the launched coroutine with the block's success or caught exception.
     */
    internal fun complete(outcome: Result<T>) {
        result = outcome
        deliver()
    }

    private fun deliver() {
        val outcome = result ?: return
        // also clears the callback before it is invoked, so a later deliver call, such as the one
        // from registering onError, does not run it a second time.
        outcome.onSuccess { value -> success?.also { success = null }?.invoke(value) }
        // The error callback gets the exception's message, or toString when the message is null.
        outcome.onFailure { e -> error?.also { error = null }?.invoke(e.message ?: e.toString()) }
    }
}

/** Runs [block] in [viewModel]'s scope. */
fun <T> launchRequest(viewModel: ViewModel, block: suspend () -> T): Request<T> =
    Request<T>().also { request -> viewModel.viewModelScope.launch { request.complete(runCatching { block() }) } }

/**
 * Behaves the same as launchRequest.
 */
fun <T> launchDataRequest(viewModel: ViewModel, block: suspend () -> T) = launchRequest(viewModel, block)
