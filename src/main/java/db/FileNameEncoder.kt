package db

import java.security.MessageDigest

/**
 * Turns a media number or a download URL into the name of the folder that holds its files: the
 * MD5 of the UTF-8 text in lower-case hex, so the same input always finds the same folder and any
 * input gives a name that is safe on every file system.
 */
object FileNameEncoder {

    @JvmStatic
    fun encode(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
