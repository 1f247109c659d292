package tasks

import app.concurrent.TaskDispatcher
import app.task.DispatchRunnable
import java.util.logging.Logger

/** A named unit of work, run by the dispatcher of its [group]. */
abstract class Task(val name: String) {
    var group: TaskQueue? = null

    abstract fun runOnce()
}

/** A named queue of tasks: [schedule] hands a task to the dispatcher and starts a worker for it. */
class TaskQueue(private val dispatcher: TaskDispatcher, val name: String) {
    fun schedule(task: Task) {
        // The group is set before queuing, so a worker that picks up the task sees its queue.
        task.group = this
        // The dispatcher itself is the lock that guards its ready list.
        synchronized(dispatcher) { dispatcher.ready.addLast(task) }
        // Each scheduled task starts one worker.
        dispatcher.backend.executor.execute(DispatchRunnable(12, dispatcher))
    }
}

object TaskRunner {
    /** The task runner's log, also [TaskDispatcher.logger]. */
    @JvmField
    val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)
}

/** Does the work scheduled for a time. */
fun interface Scheduler {
    fun fire(timestamp: Long)
}

interface TaskCallback {
    fun onStart()
}
