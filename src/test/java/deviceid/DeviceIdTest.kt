/*
 * Checks how the device-id lookup picks a reader by manufacturer and keeps it in IdProviderCache,
 * and what each reader stores in DeviceIds.oaid. It also runs two DispatchRunnable tasks: with 8,
 * the IdStatsReporter counters are written and reset; with 3, the connection state and posted
 * Syncer work are handled. ShadowBuild sets the manufacturer, and the shadow content resolver
 * records inserts. Every fetchId callback is appended to heard as an id and error pair.
 */
package deviceid

import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Parcel
import app.codec.GifWriterHelper
import app.device.DeviceIds
import app.oaid.IdStatsReporter
import app.sync.Syncer
import app.task.DispatchRunnable
import app.task.MultiModeHelper
import com.bumptech.glide.AppUtils
import com.bumptech.glide.manager.VendorIdProvider
import com.garvevia.base.base.BaseApp
import com.github.gzuliyujiang.oaid.OAIDException
import idcache.IdProviderCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class DeviceIdTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApp

    private val heard = mutableListOf<Pair<String?, Exception?>>()

    private fun fetchId() = AppUtils.fetchDeviceId(app) { id, error -> heard += id to error }

    @Before
    fun clearCache() {
        // The cached reader is static, so without this step a reader cached by one test would be
        // reused by the next.
        IdProviderCache.provider = null
    }

    @Test
    fun xiaomiMakerGetsTheIdThroughItsReader() {
        ShadowBuild.setManufacturer("Xiaomi")
        fetchId()
        assertEquals(listOf("mi-oaid" to null), heard)
        assertTrue(IdProviderCache.provider is MultiModeHelper)
    }

    @Test
    fun unsupportedChoiceFallsBackToTheDefaultReaderAndItIsReused() {
        for (maker in listOf("samsung", "unknown")) {
            // The cache is cleared for each maker, so each fallback reader is created fresh.
            IdProviderCache.provider = null
            ShadowBuild.setManufacturer(maker)
            fetchId()
            val fallback = IdProviderCache.provider as GifWriterHelper
            assertEquals(0, fallback.type)
            ShadowBuild.setManufacturer("Xiaomi")
            fetchId()
            // The Xiaomi call reuses the cached fallback, so a cached reader wins over the
            // manufacturer.
            assertSame(fallback, IdProviderCache.provider)
        }
        // Two makers with two calls each give four callbacks, all with no id and an OAIDException.
        assertEquals(4, heard.size)
        assertTrue(heard.all { it.first == null && it.second is OAIDException })
    }

    @Test
    fun xiaomiReaderStoresTheId() {
        val reader = MultiModeHelper(app)
        reader.loadOaid(null)
        assertTrue(reader.hasValue())
        assertEquals("mi-oaid", DeviceIds.oaid)
    }

    @Test
    fun defaultReaderStoresEmptyIdAndReadsTheQikuBinder() {
        val reader = GifWriterHelper(0)
        reader.read { _, _ -> }
        assertFalse(reader.isSupported())
        assertEquals("", DeviceIds.oaid)
        // The binder answers with an id only for transaction code 3 under the interface token it
        // enforces, so readOaid gets qiku-oaid only by sending both.
        val service = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.qiku.id.IOAIDInterface")
                reply!!.writeNoException()
                reply.writeString(if (code == 3) "qiku-oaid" else null)
                return true
            }
        }
        assertEquals("qiku-oaid", reader.readOaid(service))
        assertThrows(OAIDException::class.java) { reader.readOaid(null) }
    }

    @Test
    fun vivoStatisticsInsertOaidNullsAndReset() {
        val reporter = IdStatsReporter(app)
        IdStatsReporter.oaidNulls = 2
        DispatchRunnable(8, reporter).run()
        val row = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo", row.uri.toString())
        // The counter value 2 lands last in the comma-separated oaid value, and the counter is
        // reset after the insert.
        assertEquals("0,0,0,2", row.bulkContentValues.single().getAsString("oaid"))
        assertEquals(0, IdStatsReporter.oaidNulls)
    }

    @Test
    fun vivoStatisticsResetAfterAFailedInsert() {
        val failing = object : ContextWrapper(app) {
            // Even when the content resolver throws, both counters, set to 1 and 3 here, are reset
            // to 0.
            override fun getContentResolver() = throw SecurityException("no vivo provider")
        }
        IdStatsReporter.vaidQueries = 1
        IdStatsReporter.aaidFailures = 3
        DispatchRunnable(8, IdStatsReporter(failing)).run()
        assertEquals(0, IdStatsReporter.vaidQueries + IdStatsReporter.aaidFailures)
    }

    @Test
    fun networkMonitorHearsAvailabilityThenSyncerFlushes() {
        var flushed = 0
        Syncer.getInstance(app).post { flushed++ }
        // The first run sees Robolectric's default active network and marks the app connected, and
        // the second run sees no network. The flush posted beforehand ran exactly once.
        DispatchRunnable(3, app).run()
        assertTrue(VendorIdProvider.connected)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        DispatchRunnable(3, app).run()
        assertFalse(VendorIdProvider.connected)
        assertEquals(1, flushed)
    }
}
