package com.bumptech.glide

import java.util.concurrent.CopyOnWriteArraySet

/** A request manager that follows its lifecycle [s] once registered with it (DispatchRunnable mode 2). */
class o_2(@JvmField val s: Lifecycle) {

    /** The request managers that follow one lifecycle. */
    class Lifecycle {
        val listeners = CopyOnWriteArraySet<o_2>()

        fun g(manager: o_2) {
            listeners.add(manager)
        }
    }
}
