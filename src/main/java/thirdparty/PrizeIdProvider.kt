package thirdparty

import android.content.Context
import deviceid.DeviceIdProvider

/** PRIZE devices' id service: not on this machine, so it reports unsupported. */
class PrizeIdProvider(context: Context) : DeviceIdProvider
