package app.oaid

import android.content.Context

/**
 * Counts of queries to vivo's id service per kind of id; DispatchRunnable(8) reports them through
 * [client]'s [context] and resets them.
 */
class IdStatsReporter(@JvmField val context: Context) {
    init {
        // Every construction replaces client. Reading client before any construction throws, since
        // it is lateinit.
        client = this
    }

    /**
     * Counts are shared by all reporters. formatStats ignores its reporter: 5 queries, 3
     * successes, 1 failure and 1 null give "5,3,1,1".
     */
    companion object {
        var oaidQueries = 0
        var oaidSuccesses = 0
        var oaidFailures = 0
        var oaidNulls = 0
        var vaidQueries = 0
        var vaidSuccesses = 0
        var vaidFailures = 0
        var vaidNulls = 0
        var aaidQueries = 0
        var aaidSuccesses = 0
        var aaidFailures = 0
        var aaidNulls = 0

        /** The reporter made last. */
        lateinit var client: IdStatsReporter

        /** One kind's counts as "queries,successes,failures,nulls". */
        @JvmStatic
        fun formatStats(reporter: IdStatsReporter?, queries: Int, successes: Int, failures: Int, nulls: Int) =
            "$queries,$successes,$failures,$nulls"
    }
}
