package app.sync

import android.content.Context
import java.util.concurrent.ConcurrentLinkedQueue

/** The process's pending work: [flush] runs what was posted (DispatchRunnable mode 3 ends with it). */
class Syncer private constructor(val context: Context) {
    private val pending = ConcurrentLinkedQueue<Runnable>()

    fun post(work: Runnable) {
        pending.add(work)
    }

    fun flush() {
        // Runs until the queue is empty, including work posted during the flush. A throwing task
        // ends the flush and leaves the rest queued.
        while (true) (pending.poll() ?: return).run()
    }

    companion object {
        @Volatile
        private var instance: Syncer? = null

        @JvmStatic
        fun getInstance(context: Context): Syncer = instance ?: synchronized(this) {
            // Keeps the application context, so an activity passed in is not retained. Contexts
            // from later calls are ignored.
            instance ?: Syncer(context.applicationContext).also { instance = it }
        }
    }
}
