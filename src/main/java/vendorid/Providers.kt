package vendorid

import android.content.Context
import deviceid.DeviceIdProvider

// The makers' id services below are not on this machine and their protocols are not in the
// program: each reports unsupported.

class HonorIdProvider(context: Context) : DeviceIdProvider

/**
 * These use the interface defaults, so each reports unsupported and fetch gives an Unsupported
 * error.
 */
class HuaweiIdProvider(context: Context) : DeviceIdProvider

class OppoIdProvider(context: Context) : DeviceIdProvider

class OppoLegacyIdProvider(context: Context) : DeviceIdProvider

/** The reader for devices without an id service: it stores an empty id. */
typealias DefaultIdProvider = app.codec.GifWriterHelper
