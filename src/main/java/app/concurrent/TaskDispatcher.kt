package app.concurrent

import tasks.Task
import tasks.TaskRunner
import java.util.concurrent.Executor

/** Runs the tasks of its queues on worker threads of [backend]; DispatchRunnable mode 12 is the worker. */
class TaskDispatcher(val backend: Backend) {
    /**
     * Kotlin's ArrayDeque is not synchronized, so every access must hold this dispatcher's lock.
     */
    internal val ready = ArrayDeque<Task>()

    /** The next task, or null when none is left; called holding this dispatcher's lock. */
    fun nextTask(): Task? = ready.removeFirstOrNull()

    class Backend(val executor: Executor)

    companion object {
        @JvmStatic
        val logger get() = TaskRunner.logger

        @JvmStatic
        fun runTask(dispatcher: TaskDispatcher, task: Task) = task.runOnce()
    }
}
