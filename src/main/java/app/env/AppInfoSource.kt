package app.env

/** Supplies app-info values (keys such as `version_name`); MultiModeHelper fills in the missing ones. */
fun interface AppInfoSource {
    /**
     * Null is allowed; the map is mutable so missing keys can be added.
     */
    fun loadAppInfo(): MutableMap<String, Any?>?
}
