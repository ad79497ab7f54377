/*
 * Checks that FileNameEncoder.encode always returns the same 32 lowercase hex characters for the
 * same input, even for a URL with spaces, non-ASCII text and a query, and a different name for
 * different input.
 */
package db

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FileNameEncoderTest {

    @Test
    fun sameInputFindsTheSameSafeFolderName() {
        val url = "http://localhost:8080/media/a b/第1课.m3u8?x=1"
        val name = FileNameEncoder.encode(url)

        assertEquals(name, FileNameEncoder.encode(url))
        assertTrue(name.matches(Regex("[0-9a-f]{32}")))
        assertNotEquals(name, FileNameEncoder.encode("S0001"))
    }
}
