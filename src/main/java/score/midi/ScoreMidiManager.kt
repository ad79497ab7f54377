/*
 * Holds one score's note list and draws the digit label for a note value. loadMidiNotes reads a
 * file named by songNumber under Download/ScoreMid on external storage and parses its track 0. It
 * replaces notes with the result, or with an empty list on any failure. drawNoteLabel uses none of
 * that state: it maps a note value to a digit from 1 to 7 and marks its range with a dot above, no
 * dot, or a dot below.
 */
package score.midi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Environment
import com.galralor.derek.score.player.rating.MidiScoreParser
import com.galralor.derek.score.player.rating.PitchView
import log.AppLog
import java.io.File
import java.io.FileInputStream

object ScoreMidiManager {

    private const val DEBUG = true
    /**
     * Only this object replaces the list; loadMidiNotes returns that same instance, so changes a
     * caller makes to the returned list show here.
     */
    var notes = mutableListOf<com.galralor.derek.score.player.rating.MidiScoreParser.NoteRecord>()
        private set

    var pitchOffset = 0
    var pitchView : com.galralor.derek.score.player.rating.PitchView.ScoreDimensions? = null
    var rowHeight = 0

    /**
     * Note labels: 1, 2, 3, 4, 5, 6, 7
     */
    fun drawNoteLabel(note: Int, xAxis: Float, yAxis: Float, canvas: Canvas, paint: Paint) {
        // Three ranges of twelve values share the digits 1 to 7: 72 to 83 add a dot above, 60 to
        // 71 add none, and 48 to 59 add a dot below; a value in no branch, such as 73 or 84, draws
        // nothing.
        when (note) {
            //hardhai 1.
            72 -> {
                // The digit sits 30 below yAxis and the upper dot 6 to the right at yAxis itself,
                // so at (100, 200) note 72 draws 1 at (100, 230) and the dot at (106, 200).
                canvas.drawText("1", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis, paint)
            }
            //hardhai 2.
            74 -> {
                canvas.drawText("2", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis, paint)
            }
            //hardhai 3.
            76 -> {
                canvas.drawText("3", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis, paint)
            }
            //hardhai 4.
            77 -> {
                canvas.drawText("4", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis, paint)
            }
            //hardhai 5.
            79 -> {
                canvas.drawText("5", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis, paint)
            }
            //hardhai 6.
            81 -> {
                canvas.drawText("6", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis, paint)
            }
            //hardhai 7.
            83 -> {
                canvas.drawText("7", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis, paint)
            }
            //madhyam 1.
            60 -> {
                canvas.drawText("1", xAxis, yAxis + 30, paint)
            }
            //madhyam 2.
            62 -> {
                canvas.drawText("2", xAxis, yAxis + 30, paint)
            }
            //madhyam 3.
            64 -> {
                canvas.drawText("3", xAxis, yAxis + 30, paint)
            }
            //madhyam 4.
            65 -> {
                canvas.drawText("4", xAxis, yAxis + 30, paint)
            }
            //madhyam 5.
            67 -> {
                canvas.drawText("5", xAxis, yAxis + 30, paint)
            }
            //madhyam 6.
            69 -> {
                canvas.drawText("6", xAxis, yAxis + 30, paint)
            }
            //madhyam 7.
            71 -> {
                canvas.drawText("7", xAxis, yAxis + 30, paint)
            }
            //lowdhai 1.
            48 -> {
                canvas.drawText("1", xAxis, yAxis + 30, paint)
                // The lower dot falls 10 below the digit: at (100, 200) note 48 puts the dot at
                // (106, 240).
                canvas.drawText(".", xAxis + 6, yAxis + 30 + 10, paint)
            }
            //lowdhai 2.
            50 -> {
                canvas.drawText("2", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis + 30 + 10, paint)
            }
            //lowdhai 3.
            52 -> {
                canvas.drawText("3", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis + 30 + 10, paint)
            }
            //lowdhai 4.
            53 -> {
                canvas.drawText("4", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis + 30 + 10, paint)
            }
            //lowdhai 5.
            55 -> {
                canvas.drawText("5", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis + 30 + 10, paint)
            }
            //lowdhai 6.
            57 -> {
                canvas.drawText("6", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis + 30 + 10, paint)
            }
            //lowdhai 7.
            59 -> {
                canvas.drawText("7", xAxis, yAxis + 30, paint)
                canvas.drawText(".", xAxis + 6, yAxis + 30 + 10, paint)
            }
        }
    }

    fun loadMidiNotes(context: Context, songNumber: String) : MutableList<com.galralor.derek.score.player.rating.MidiScoreParser.NoteRecord> {
        try {
            // The path is the external storage root, then Download/ScoreMid, then songNumber used
            // as the file name.
            val sdPath = File(Environment.getExternalStorageDirectory().toString() + "//Download/ScoreMid//" + songNumber)

            // use closes the stream whether parsing returns or throws.
            FileInputStream(sdPath).use { inputStream ->
                if (DEBUG) AppLog.debugWithTag("MIDI", "input stream : ${inputStream.available()}")

                val manager = MidiScoreParser()

                // notes is assigned only after parsing returns, so a parse failure keeps the old
                // list until the catch below clears it.
                notes = manager.parseTrack(inputStream, 0)
            }
            return notes
        }
        catch (e: Exception) {
            // Any exception, including a missing file, is logged when DEBUG is set and gives an
            // empty list instead of propagating.
            if (DEBUG) AppLog.debugWithTag("MIDI", "Input stream err.   ${e.message}")
            notes = mutableListOf()
        }

        return notes
    }

}
