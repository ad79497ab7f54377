/*
 * Static entry points that take a MidiScoreParser listener with raw audio, a finish signal, or a
 * score by index and coordinates; none of them touches the listener.
 */
package app.audio;

import com.galralor.derek.score.player.rating.MidiScoreParser;

abstract public class RatingHelper {

    // 空实现
    public static void reportAudio(MidiScoreParser.MidiEventListener listener, int number, byte[] rawData) {
    }

    // 空实现
    public static void reportFinish(MidiScoreParser.MidiEventListener listener) {
    }

    // 空实现
    public static void reportScore(MidiScoreParser.MidiEventListener listener, int index, int left, int right, int y) {
    }
}
