/*
 * Reads one track of a Standard MIDI File into notes sorted by start time. parseTrack checks the
 * header, skips the earlier track chunks and loads the wanted one into a byte array. readNotes
 * walks its events, turning delta ticks into microseconds with the current tempo and pairing each
 * note-on with the next note-off of the same pitch.
 */
package com.galralor.derek.score.player.rating;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取标准MIDI文件中的一条音轨，得到按开始时间排列的音符（音高、开始毫秒、时长毫秒）。
 */
public class MidiScoreParser {

    /** 一个音符；velocity 存的是MIDI音符号（音高），不是力度。 */
    public static class NoteRecord {
        public int velocity;
        public long startMillis;
        public long durationMillis;

        public NoteRecord(int velocity, long startMillis, long durationMillis) {
            this.velocity = velocity;
            this.startMillis = startMillis;
            this.durationMillis = durationMillis;
        }
    }

    public interface MidiEventListener {
    }

    public List<NoteRecord> parseTrack(InputStream stream, int trackIndex) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        if (in.readInt() != 0x4D546864) throw new IOException("not a MIDI file");
        int headerLength = in.readInt();
        in.readUnsignedShort();
        int trackCount = in.readUnsignedShort();
        // Used as ticks per quarter note; the tick length below is derived from it.
        int division = in.readUnsignedShort();
        in.skipBytes(headerLength - 6);
        if (trackIndex >= trackCount) throw new IOException("no track " + trackIndex);
        // Each earlier chunk is its id followed by a length, which is skipped.
        for (int i = 0; i < trackIndex; i++) {
            in.readInt();
            in.skipBytes(in.readInt());
        }
        if (in.readInt() != 0x4D54726B) throw new IOException("bad track");
        byte[] track = new byte[in.readInt()];
        in.readFully(track);
        return readNotes(track, division);
    }

    private List<NoteRecord> readNotes(byte[] data, int division) {
        List<NoteRecord> notes = new ArrayList<>();
        Map<Integer, Long> started = new HashMap<>();
        int[] pos = {0};
        // Example: with division 480 one tick is about 1041.7 µs, so a delta of 480 ticks adds 500
        // ms.
        double tickMicros = 500000.0 / division; // 默认速度每拍500000微秒
        double micros = 0;
        int status = 0;
        while (pos[0] < data.length) {
            micros += readVarLength(data, pos) * tickMicros;
            int b = data[pos[0]] & 0xFF;
            // A byte below 0x80 is a data byte, so the previous status is reused (running status).
            if (b >= 0x80) {
                status = b;
                pos[0]++;
            }
            if (status == 0xFF) {
                int type = data[pos[0]++] & 0xFF;
                int length = readVarLength(data, pos);
                // 0x51 sets the tempo in microseconds per quarter note; 600000 at division 480
                // makes a tick 1250 µs.
                if (type == 0x51) {
                    int tempo = ((data[pos[0]] & 0xFF) << 16) | ((data[pos[0] + 1] & 0xFF) << 8) | (data[pos[0] + 2] & 0xFF);
                    tickMicros = tempo / (double) division;
                } else if (type == 0x2F) {
                    break;
                }
                pos[0] += length;
            } else if (status == 0xF0 || status == 0xF7) {
                pos[0] += readVarLength(data, pos);
            } else {
                int command = status & 0xF0;
                int pitch = data[pos[0]++] & 0x7F;
                // Program change and channel pressure have only one data byte, which is already
                // read.
                if (command == 0xC0 || command == 0xD0) continue;
                int velocity = data[pos[0]++] & 0x7F;
                long now = Math.round(micros / 1000);
                // A note-on with velocity 0 falls to the next branch and ends the note, as a
                // note-off does.
                if (command == 0x90 && velocity > 0) {
                    started.put(pitch, now);
                } else if ((command == 0x80 || command == 0x90) && started.containsKey(pitch)) {
                    long start = started.remove(pitch);
                    notes.add(new NoteRecord(pitch, start, now - start));
                }
            }
        }
        // Notes are added when they end, so they are sorted back into start order.
        notes.sort((a, b) -> Long.compare(a.startMillis, b.startMillis));
        return notes;
    }

    /**
     * Seven bits per byte, with the high bit set on all but the last byte: 0x81 0x00 gives 128.
     */
    private static int readVarLength(byte[] data, int[] pos) {
        int value = 0;
        int b;
        do {
            b = data[pos[0]++] & 0xFF;
            value = (value << 7) | (b & 0x7F);
        } while ((b & 0x80) != 0);
        return value;
    }
}
