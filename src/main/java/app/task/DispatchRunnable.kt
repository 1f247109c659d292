/*
 * Runs one small job chosen by mode, with payload as its single input, cast to whatever type that
 * mode needs. The jobs are: wrapping a runnable at background priority, a reference-cleanup loop,
 * nudges to dialogs, nested-scroll, swipe and refresh widgets, pushing network state, flushing
 * device-ID query counters to a content provider, and draining a task dispatcher's queue. Modes 0
 * to 13 are handled explicitly, and any other value clears a ScheduleState flag. Most modes make
 * one call and return. Modes 1 and 12 loop until they are interrupted or the dispatcher has no
 * task left. A payload of the wrong type, or a null one where a non-null cast is made, throws at
 * the cast.
 */
package app.task

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Process
import android.view.View
import app.concurrent.TaskDispatcher
import app.env.AppEnv
import app.exec.ScheduleState
import app.log.LogUtil
import app.nested.NestedIndicatorView
import app.nested.NestedLayout
import app.nested.NestedTopArea
import app.oaid.IdStatsReporter
import app.refresh.RefreshLayout
import app.swipe.SwipeLayout
import app.swipe.SwipeTouchHelper
import app.sync.Syncer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import logging.ErrorLogger
import java.lang.ref.ReferenceQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

/**
 * payload is mutable, so one instance can be created first and given its input before it is
 * posted.
 */
class DispatchRunnable(
    val mode: Int,
    var payload: Any?
) : Runnable {

    /**
     * Mode 3 casts payload to a non-null Context, so payload must be set before run is called.
     */
    constructor() : this(3, null)

    override fun run() {
        when (mode) {
            0 -> {
                // The priority change applies to the calling thread and stays in effect after the
                // wrapped runnable finishes.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                (payload as Runnable).run()
            }

            1 -> {
                val w = payload as ReferenceTracker
                // Never returns on its own: blocks on the queue and hands each enqueued reference
                // to cleanup; an interrupt restores the flag and ends the loop.
                while (true) {
                    try {
                        w.cleanup((w.queue as ReferenceQueue<*>).remove() as TrackedReference)
                    } catch (e: InterruptedException) {
                        // Re-setting the interrupt flag lets the owning thread or pool still see
                        // that an interrupt was requested.
                        Thread.currentThread().interrupt()
                        return
                    }
                }
            }

            // Registers the manager as a listener on its own lifecycle.
            2 -> (payload as com.bumptech.glide.LifecycleRequestManager).lifecycle.addListener(payload as com.bumptech.glide.LifecycleRequestManager)

            3 -> {
                val context = payload as Context
                try {
                    // The monitor is built with id 18, then given the context before connectivity
                    // is read.
                    val monitor = com.bumptech.glide.manager.VendorIdProvider(18).apply {
                        this.context = context
                    }
                    // A missing ConnectivityManager, no active network or any exception while
                    // querying all count as not connected.
                    val available = try {
                        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                        cm?.activeNetworkInfo?.isAvailable ?: false
                    } catch (e: Exception) {
                        false
                    }
                    monitor.updateConnected(available)
                } catch (e: Throwable) {
                    ErrorLogger.log(e)
                    AppEnv.context
                } finally {
                    // Runs after both the success path and the error path, so the flush happens
                    // even when the network update throws.
                    Syncer.getInstance(LogUtil.getContext()).flush()
                }
            }

            4 -> (payload as BottomSheetDialog).behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

            // Only checks the payload's type. Anything else throws ClassCastException.
            5 -> payload as NestedTopArea

            6 -> {
                val r = payload as NestedLayout
                // Nothing is moved unless there is a content view and at least one of header or
                // footer.
                if ((r.headerView != null || r.footerView != null) && r.contentView != null) {
                    val headerHeight = r.getContainerHeaderOffsetRange()
                    val scrollY = r.contentView!!.currentScroll
                    val scrollRange = r.contentView!!.scrollOffsetRange
                    // Let the header take up the content's scroll first
                    if (scrollY > 0 && r.headerView != null && r.offset < headerHeight) {
                        // Room left for the header to grow, for example range 100 and offset 40
                        // leave 60. A content scroll of 30 fits, so the content is sent fully back
                        // and the offset becomes 70. A scroll of 80 does not fit, so the content
                        // gives back 60 and the offset stops at 100.
                        val contentScrollY = headerHeight - r.offset
                        if (contentScrollY >= scrollY) {
                            (r.contentView as NestedLayout).consumeScroll(Int.MIN_VALUE)
                            r.applyOffset(r.offset + scrollY)
                        } else {
                            (r.contentView as NestedLayout).consumeScroll(-contentScrollY)
                            r.applyOffset(headerHeight)
                        }
                    }
                    // Uses scrollY and scrollRange as they were read before the header step above.
                    if (r.offset > headerHeight
                        && scrollY < scrollRange && r.footerView != null
                    ) {
                        // Excess offset beyond the header range, set against the content's
                        // remaining scroll. With range 100, offset 150, scrollRange 200 and
                        // scrollY 180, the excess is 50 and the remaining scroll is 20. The
                        // content is pushed fully to its end and the offset becomes 130.
                        val contentScrollY = r.offset - headerHeight
                        val scrollOffset = scrollRange - scrollY
                        if (contentScrollY >= scrollOffset) {
                            (r.contentView as NestedLayout).consumeScroll(Int.MAX_VALUE)
                            r.applyOffset(headerHeight + contentScrollY - scrollOffset)
                        } else {
                            (r.contentView as NestedLayout).consumeScroll(contentScrollY)
                            r.applyOffset(headerHeight)
                        }
                    }
                }
            }

            // Schedules a redraw of the indicator.
            7 -> (payload as NestedIndicatorView).invalidate()

            8 -> {
                // Each total is only used to test whether anything was recorded since the last
                // flush.
                val pid = IdStatsReporter.oaidQueries + IdStatsReporter.oaidSuccesses +
                    IdStatsReporter.oaidFailures + IdStatsReporter.oaidNulls
                val vid = IdStatsReporter.vaidQueries + IdStatsReporter.vaidSuccesses +
                    IdStatsReporter.vaidFailures + IdStatsReporter.vaidNulls
                val aid = IdStatsReporter.aaidQueries + IdStatsReporter.aaidSuccesses +
                    IdStatsReporter.aaidFailures + IdStatsReporter.aaidNulls
                // Skipped entirely when every counter is zero, so an idle period writes no row.
                if (pid + vid + aid > 0) {
                    val contentValues = ContentValues()
                    // bulkInsert takes an array, so the single row of three formatted entries is
                    // wrapped in it.
                    val vals = arrayOf(contentValues)
                    contentValues.put(
                        "oaid",
                        IdStatsReporter.formatStats(
                            payload as IdStatsReporter?,
                            IdStatsReporter.oaidQueries,
                            IdStatsReporter.oaidSuccesses,
                            IdStatsReporter.oaidFailures,
                            IdStatsReporter.oaidNulls
                        )
                    )
                    contentValues.put(
                        "vaid",
                        IdStatsReporter.formatStats(
                            payload as IdStatsReporter?,
                            IdStatsReporter.vaidQueries,
                            IdStatsReporter.vaidSuccesses,
                            IdStatsReporter.vaidFailures,
                            IdStatsReporter.vaidNulls
                        )
                    )
                    contentValues.put(
                        "aaid",
                        IdStatsReporter.formatStats(
                            payload as IdStatsReporter?,
                            IdStatsReporter.aaidQueries,
                            IdStatsReporter.aaidSuccesses,
                            IdStatsReporter.aaidFailures,
                            IdStatsReporter.aaidNulls
                        )
                    )
                    val client = IdStatsReporter.client
                    val uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo")
                    if (uri != null) {
                        try {
                            // Insert failures are swallowed, and the counters below are reset
                            // either way, so counts from a failed write are lost.
                            client.context.contentResolver.bulkInsert(uri, vals)
                        } catch (e: Exception) {
                        }
                    }

                    // All twelve counters are cleared together, which keeps the three totals
                    // consistent for the next run.
                    IdStatsReporter.oaidQueries = 0
                    IdStatsReporter.oaidSuccesses = 0
                    IdStatsReporter.vaidQueries = 0
                    IdStatsReporter.vaidSuccesses = 0
                    IdStatsReporter.aaidQueries = 0
                    IdStatsReporter.aaidSuccesses = 0
                    IdStatsReporter.oaidFailures = 0
                    IdStatsReporter.oaidNulls = 0
                    IdStatsReporter.vaidFailures = 0
                    IdStatsReporter.vaidNulls = 0
                    IdStatsReporter.aaidFailures = 0
                    IdStatsReporter.aaidNulls = 0
                }
            }

            // Only checks the payload's type. Anything else throws ClassCastException.
            9 -> payload as SwipeLayout

            10 -> {
                val w = payload as SwipeTouchHelper
                // Marks the long press before performing it, then records the press as handled and
                // shows the pressed state.
                w.longPressTriggered = true
                w.performLongPress(w.downEvent, SwipeTouchHelper.targetOf(w))
                w.pressHandled = true
                w.actionView.setPress(true)
            }

            11 -> {
                val w = payload as RefreshLayout
                // Snaps the target to the top, sets scrollState to 2 and redraws.
                w.setTargetViewToTop(w.targetView)
                w.scrollState = 2
                w.invalidate()
                // The loading animation is started only on the first transition into refreshing,
                // so running this again does not restart it.
                if (!w.refreshing) {
                    w.refreshing = true
                    w.refreshView.loadingDrawable.start()
                }
            }

            // Keeps taking tasks until the dispatcher returns none. One thread can therefore run
            // many queued tasks in a row.
            12 -> {
                while (true) {
                    val w = payload as TaskDispatcher
                    // Tasks are taken under the dispatcher's own lock, and each task is run
                    // outside it.
                    val task = synchronized(w) {
                        w.nextTask()
                    } ?: return

                    // Every task handed out here is expected to carry a group, which is used for
                    // logging.
                    val group = task.group!!
                    // Timing and log calls happen only when FINE logging is on. startNanos is -1
                    // otherwise and is never read.
                    val loggingEnabled = TaskDispatcher.logger.isLoggable(Level.FINE)
                    val startNanos: Long
                    if (loggingEnabled) {
                        startNanos = System.nanoTime()
                        com.bumptech.glide.AppUtils.logTask(task, group, "starting")
                    } else {
                        startNanos = -1L
                    }

                    try {
                        // A normal return falls through to the "finished" log and then the loop
                        // fetches the next task.
                        TaskDispatcher.runTask(w, task)
                    } catch (th: Throwable) {
                        // Hand the remaining work to a fresh thread before failing this one
                        var failure = th
                        try {
                            (w.backend.executor as ThreadPoolExecutor).execute(this)
                        } catch (e: Throwable) {
                            // If resubmission itself fails, that error is thrown instead of the
                            // task's own.
                            failure = e
                        }
                        if (loggingEnabled) {
                            com.bumptech.glide.AppUtils.logTask(
                                task,
                                group,
                                "failed a run in " + com.bumptech.glide.AppUtils.formatNanos(
                                    System.nanoTime() - startNanos
                                )
                            )
                        }
                        // Rethrowing ends this thread's loop.
                        throw failure
                    }

                    if (loggingEnabled) {
                        com.bumptech.glide.AppUtils.logTask(
                            task,
                            group,
                            "finished run in " + com.bumptech.glide.AppUtils.formatNanos(
                                System.nanoTime() - startNanos
                            )
                        )
                    }
                }
            }

            13 -> {
                val w = payload as com.qmuiteam.qmui.widget.dialog.WebErrorOverlay
                // Hides the error overlay before reloading, so the page is visible while it loads
                // again.
                w.errorView.visibility = View.INVISIBLE
                w.page.webView.reload()
            }

            else -> (payload as ScheduleState).scheduled = false
        }
    }
}
