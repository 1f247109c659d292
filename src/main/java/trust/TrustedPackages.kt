package trust

/**
 * The map is empty by default, so every lookup finds no entry until it is set.
 */
object TrustedPackages {
    /** Package-name pattern to the signature its package must have; ships empty (hidden data). */
    @JvmStatic
    var signatures: Map<String, String> = emptyMap()
}
