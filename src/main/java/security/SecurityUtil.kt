package security

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

object SecurityUtil {
    /** Hands [text] back: the program's hidden strings stay encoded, as no decoder ships. */
    @JvmStatic
    fun decode(text: String): String? = text

    /** The SHA-256 of a package's first signing certificate in lower-case hex, or null. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSignature(context: Context, packageName: String): String? = try {
        // Only the first signer is used, so with several signers the rest are ignored. A missing
        // package or no signatures returns null.
        val cert = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures!![0]
        // Each byte becomes two lower-case hex digits, giving 64 characters.
        MessageDigest.getInstance("SHA-256").digest(cert.toByteArray()).joinToString("") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
