package com.galralor.derek.score.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The initials that imported scores are searched by. */
class InitialsExtractorTest {

    @Test
    fun chineseGivesPinyinInitialsLettersStayAndTheRestIsDropped() {
        assertEquals("hlsab", InitialsExtractor.toInitials("欢乐颂 Ab-1"))
        assertEquals("", InitialsExtractor.toInitials(null))
    }
}
