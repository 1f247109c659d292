package app.util

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES in CBC mode without padding, so whole blocks come back whole. */
class KeyCipher {
    private val cipher = Cipher.getInstance("AES/CBC/NoPadding")

    fun init(key: ByteArray, mode: Int, iv: ByteArray) {
        cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
    }

    /**
     * The input length must be a multiple of 16 bytes, or doFinal throws.
     */
    fun process(input: ByteArray): ByteArray? = cipher.doFinal(input)
}
