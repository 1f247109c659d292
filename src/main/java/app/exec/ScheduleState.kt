package app.exec

/** Whether an update is already posted; DispatchRunnable's default mode clears it. */
class ScheduleState {
    /**
     * Volatile so a clear made on one thread is seen by the others.
     */
    @Volatile
    var scheduled = false
}
