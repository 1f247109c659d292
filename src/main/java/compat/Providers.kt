package compat

import android.content.Context
import app.codec.GifWriterHelper

/** Xiaomi's id reader (`com.android.id.impl.IdProviderImpl`): MultiModeHelper's mode 6. */
typealias XiaomiIdProvider = app.task.MultiModeHelper

/**
 * The 360 / Qiku OS id service, read over its binder by [GifWriterHelper.readOaid]; nothing binds
 * the service here, so it reports unsupported.
 */
class UiVersionIdProvider(context: Context) : GifWriterHelper(0)
