/*
 * Runs DispatchRunnable in its modes, where the mode number decides what run does with the
 * payload. The modes cover background priority for a runnable, reference cleanup, bottom-sheet and
 * view updates, nested scroll offset, long press, refresh start, web error retry and the
 * task-queue worker; TimedCallback and SignalCatcher are also covered. Most tests call run
 * directly, so the work happens on the test thread. The task tests record worker starts in a list
 * instead of executing them and run them by hand.
 */
package app.task

import android.os.Process
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import app.concurrent.TaskDispatcher
import app.exec.ScheduleState
import app.nested.NestedIndicatorView
import app.nested.NestedLayout
import app.nested.NestedTopArea
import app.refresh.RefreshLayout
import app.swipe.SwipeLayout
import app.swipe.SwipeTouchHelper
import com.baidu.oauth.sdkbqt.view.OAuthWebPage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.widget.dialog.WebErrorOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signals.SignalCatcher
import sun.misc.Signal
import tasks.Task
import tasks.TaskQueue
import tasks.TaskRunner
import tasks.TimedCallback
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord

@RunWith(RobolectricTestRunner::class)
class DispatchModesTest {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun run(mode: Int, payload: Any?) = DispatchRunnable(mode, payload).run()

    @Test
    fun mode0RunsThePayloadAtBackgroundPriority() {
        var priority = 0
        // The priority is read inside the payload, so it shows what mode 0 set before running it.
        run(0, Runnable { priority = Process.getThreadPriority(Process.myTid()) })
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority)
    }

    @Test
    fun viewModesExpandSheetCheckCastsRedrawAndRetry() {
        val sheet = BottomSheetDialog(context)
        run(4, sheet)
        // Mode 4 expands the sheet.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.behavior.state)
        run(5, NestedTopArea(context))
        run(9, SwipeLayout(context))
        // Mode 5 casts its payload to its own view type, so a SwipeLayout fails.
        assertThrows(ClassCastException::class.java) { run(5, SwipeLayout(context)) }
        val indicator = NestedIndicatorView(context)
        run(7, indicator)
        assertTrue(shadowOf(indicator).wasInvalidated())
        val overlay = View(context)
        val page = WebView(context)
        run(13, WebErrorOverlay(overlay, OAuthWebPage(page)))
        // Mode 13 hides the error overlay and reloads its page exactly once.
        assertEquals(View.INVISIBLE, overlay.visibility)
        assertEquals(1, shadowOf(page).reloadInvocations)
        val state = ScheduleState().apply { scheduled = true }
        run(99, state)
        // Mode 99 clears the ScheduleState's scheduled flag.
        assertFalse(state.scheduled)
    }

    /** Mode 6 with a 100 px header at [offset], content at [scroll] of [range]; gives (offset, scroll). */
    private fun nested(offset: Int, scroll: Int, range: Int) = NestedLayout(context).run {
        // A 100 px header, so the offset can take up to 100 before the footer branch applies.
        headerView = View(context).apply { layout(0, 0, 10, 100) }
        footerView = View(context)
        contentView = NestedLayout(context).apply {
            layout(0, 0, 10, 100)
            // The child is range px taller than the 100 px content, so the content scrolls from 0
            // to range.
            addView(View(context).apply { layout(0, 0, 10, 100 + range) })
            scrollTo(0, scroll)
        }
        applyOffset(offset)
        run(6, this)
        // Reads back the layout's offset and the content's scroll after mode 6.
        this.offset to contentView!!.currentScroll
    }

    @Test
    fun mode1CleanupThreadEndsOnInterrupt() {
        // Mode 1 blocks while waiting for collected references, and interrupting the thread has to
        // end that loop.
        val cleaner = Thread(DispatchRunnable(1, ReferenceTracker {})).apply { isDaemon = true; start() }
        cleaner.interrupt()
        cleaner.join(5000)
        assertFalse(cleaner.isAlive)
    }

    @Test
    fun mode6MovesContentScrollIntoTheHeaderOrFooter() {
        // header branch: room left for all of the scroll, then for part of it
        assertEquals(70 to 0, nested(40, 30, 100))
        // In the line above, 40 + 30 fits under 100. Here only 60 of the 80 fits, so the offset
        // stops at 100 and 20 stays scrolled.
        assertEquals(100 to 20, nested(40, 80, 100))
        // footer branch: excess covers what is left of the content, then does not
        assertEquals(120 to 60, nested(130, 50, 60))
        // In the line above, the excess of 30 over 100 covers the 10 left of range 60, ending at
        // 120 and 60. Here the excess of 5 only moves the scroll to 55.
        assertEquals(100 to 55, nested(105, 50, 60))
    }

    @Test
    fun mode10FiresTheLongPress() {
        val target = View(context)
        val action = View(context)
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        lateinit var helper: SwipeTouchHelper
        var heard = false
        helper = SwipeTouchHelper(target, SwipeTouchHelper.ActionView(action)) { event, view ->
            heard = helper.longPressTriggered && event === down && view === target
        }
        // The helper needs the down event that started the gesture, and the listener checks that
        // it receives that same event.
        helper.downEvent = down
        run(10, helper)
        // Mode 10 marks the long press before calling the listener, then marks it handled and
        // presses the action view.
        assertTrue(heard && helper.pressHandled && action.isPressed)
    }

    @Test
    fun mode11StartsRefreshingOnce() {
        val layout = RefreshLayout(context)
        layout.targetView = View(context).apply { translationY = 50f }
        run(11, layout)
        // Mode 11 puts the dragged target back and enters scroll state 2 with the loading
        // animation running.
        assertEquals(0f, layout.targetView!!.translationY)
        assertEquals(2, layout.scrollState)
        assertTrue(layout.refreshing && layout.refreshView.loadingDrawable.isRunning)
        layout.refreshView.loadingDrawable.stop()
        // Because the layout is already refreshing, a second run leaves the stopped animation
        // stopped.
        run(11, layout)
        assertFalse(layout.refreshView.loadingDrawable.isRunning)
    }

    private val submitted = mutableListOf<Runnable>()
    private val ran = mutableListOf<String>()

    /** A queue whose worker starts are kept in [submitted]; running a task adds its name to [ran]. */
    private fun queue(vararg names: String): TaskQueue {
        val pool = object : ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, LinkedBlockingQueue()) {
            override fun execute(command: Runnable) {
                // Worker starts are recorded instead of run, so the test controls when a worker
                // runs and on which thread.
                submitted += command
            }
        }
        return TaskQueue(TaskDispatcher(TaskDispatcher.Backend(pool)), "q").apply {
            // Each schedule call records one worker start, so submitted ends up with one entry per
            // task.
            for (name in names) schedule(object : Task(name) {
                override fun runOnce() {
                    ran += name
                    // A task named boom throws IllegalStateException after its name has been
                    // recorded.
                    check(name != "boom")
                }
            })
        }
    }

    @Test
    fun mode12WorkerDrainsTheQueueLoggingAtFine() {
        val lines = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) {
                if (record.level == Level.FINE) lines += record.message
            }

            override fun flush() {}

            override fun close() {}
        }
        TaskRunner.logger.level = Level.FINE
        TaskRunner.logger.addHandler(handler)
        try {
            queue("a", "b", "c")
            // The first worker alone drains all three tasks in order.
            submitted.first().run()
        } finally {
            TaskRunner.logger.removeHandler(handler)
            // A null level makes the logger inherit its parent's level again.
            TaskRunner.logger.level = null
        }
        assertEquals(listOf("a", "b", "c"), ran)
        // There is a starting line and a finished line for each of the three tasks.
        assertEquals(6, lines.size)
        assertEquals("q starting              : a", lines[0])
        assertTrue(lines[1].startsWith("q finished run in ") && lines[1].endsWith(": a"))
    }

    @Test
    fun mode12ResubmitsTheWorkerWhenATaskFails() {
        queue("a", "boom", "c")
        val worker = submitted.first()
        // The task's exception reaches the caller only after the worker has resubmitted itself.
        assertThrows(IllegalStateException::class.java) { worker.run() }
        assertEquals(listOf("a", "boom"), ran)
        assertSame(worker, submitted.last())
        worker.run()
        // Running the resubmitted worker continues with the task after the failed one.
        assertEquals(listOf("a", "boom", "c"), ran)
    }

    @Test
    fun timedCallbackFiresItsTimestampEachRun() {
        val fired = mutableListOf<Long>()
        val callback = TimedCallback({ fired += it }, 42L)
        callback.run()
        callback.run()
        // The timestamp given at construction is passed to the scheduler on every run.
        assertEquals(listOf(42L, 42L), fired)
    }

    @Test
    fun signalRegisteredWithSignalCatcherIsIgnored() {
        val signal = Signal("USR1")
        Signal.handle(signal, SignalCatcher())
        // SIGUSR1's default action ends the process, so the test passes if the JVM survives the
        // sleep.
        Signal.raise(signal)
        Thread.sleep(200)
    }
}
