package com.zaltalio.axjbjg.module.fragment.statistics

/** Kind 2 hands a dialog's `(binding, dialog)` to [target]. */
@Suppress("UNCHECKED_CAST")
class DialogListenerAdapter(private val kind: Int, private val target: Function2<*, *, *>) : (Any?, Any?) -> Unit {
    /**
     * Any other kind does nothing. The cast holds only if target takes two arguments.
     */
    override fun invoke(binding: Any?, dialog: Any?) {
        if (kind == 2) (target as (Any?, Any?) -> Any?)(binding, dialog)
    }
}
