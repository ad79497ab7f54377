/*
 * Saves a Long-to-Int map as a binary file in the app's files directory and loads it back;
 * readPositions expects exactly the sequence writePositions emits, so both must change together.
 */
package com.galralor.derek.score.player.repository

import com.galralor.derek.score.base.app.BaseApplication
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object BarPositionRepository {

    var positions: MutableMap<Long, Int> = mutableMapOf()

    private val positionsFile = File("bar_positions.dat")

    // File layout: entry count, then (long key, int value) pairs.
    fun readPositions(filename: String): MutableMap<Long, Int> {
        // A missing file makes FileInputStream throw FileNotFoundException, and use closes the
        // whole stream chain even when a read fails.
        DataInputStream(BufferedInputStream(FileInputStream(File(BaseApplication.context.filesDir, filename)))).use { dis ->
            val size = dis.readInt()
            val map = HashMap<Long, Int>(size)
            for (i in 0 until size) {
                val key = dis.readLong()
                val value = dis.readInt()
                // A repeated key in the file overwrites the earlier value.
                map[key] = value
            }
            return map
        }
    }

    fun writePositions(data: Map<Long, Int>, filename: String) {
        // FileOutputStream truncates any existing file, so each write replaces the whole map.
        DataOutputStream(FileOutputStream(File(BaseApplication.context.filesDir, filename))).use { dos ->
            dos.writeInt(data.size)
            data.forEach { (key, value) ->
                dos.writeLong(key)
                dos.writeInt(value)
            }
        }
    }

}
