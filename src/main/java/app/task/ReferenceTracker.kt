package app.task

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Resources in use, each held weakly through its user; DispatchRunnable(1) hands a collected user's
 * reference to [cleanup], which tells [released] the resource's key.
 */
class ReferenceTracker(private val released: (Any) -> Unit) {
    val queue = ReferenceQueue<Any>()
    private val active = ConcurrentHashMap<Any, TrackedReference>()

    fun activate(key: Any, user: Any) {
        // Re-activating a key replaces its reference, but the old one may still be enqueued later.
        active[key] = TrackedReference(key, user, queue)
    }

    fun cleanup(ref: TrackedReference) {
        // Removes the entry only if it is still this reference, so a newer activation of the same
        // key survives and is not released.
        if (active.remove(ref.key, ref)) released(ref.key)
    }
}

class TrackedReference(val key: Any, user: Any, queue: ReferenceQueue<Any>) : WeakReference<Any>(user, queue)
