package com.galralor.derek.score.player.rating

import org.junit.Assert.assertEquals
import org.junit.Test

/** The notes that sing-along rating scores against, read from a score's MIDI file. */
class MidiScoreParserTest {

    @Test
    fun notesComeWithPitchAndMillisecondsFromTempoAndRunningStatus() {
        val track = listOf(
            0x00, 0xFF, 0x51, 0x03, 0x07, 0xA1, 0x20,   // 120 bpm
            0x00, 0x90, 60, 100, 0x83, 0x60, 0x80, 60, 0,   // C4 for one beat, ended by note-off
            0x00, 0x90, 64, 100, 0x87, 0x40, 64, 0,         // E4 for two beats, ended by running-status velocity 0
            0x00, 0xFF, 0x2F, 0x00
        )
        val file = listOf(0x4D, 0x54, 0x68, 0x64, 0, 0, 0, 6, 0, 0, 0, 1, 0x01, 0xE0,
            0x4D, 0x54, 0x72, 0x6B, 0, 0, 0, track.size) + track
        val notes = MidiScoreParser().parseTrack(ByteArray(file.size) { file[it].toByte() }.inputStream(), 0)

        assertEquals(listOf(60, 64), notes.map { it.velocity })
        assertEquals(listOf(0L, 500L), notes.map { it.startMillis })
        assertEquals(listOf(500L, 1000L), notes.map { it.durationMillis })
    }
}
