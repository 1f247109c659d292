package com.bumptech.glide

import java.util.concurrent.CopyOnWriteArraySet

/** A request manager that follows its [lifecycle] once registered with it (DispatchRunnable mode 2). */
class LifecycleRequestManager(@JvmField val lifecycle: Lifecycle) {

    /** The request managers that follow one lifecycle. */
    class Lifecycle {
        /**
         * Adding the same manager again keeps one entry. Iteration sees a snapshot, so listeners
         * can change during dispatch without ConcurrentModificationException.
         */
        val listeners = CopyOnWriteArraySet<LifecycleRequestManager>()

        fun addListener(manager: LifecycleRequestManager) {
            listeners.add(manager)
        }
    }
}
