/*
 * Turns mono 16-bit microphone audio at 44100 Hz into a smoothed MIDI note number, which callers
 * poll through getLastPitch. start raises the recording flag, makes sure an AudioRecord exists via
 * prepareRecorder, and runs runRecordingLoop on its own thread. That loop feeds 1024-sample float
 * frames to a TarsosDSP FFT_YIN PitchProcessor. Its callback onPitchDetected filters each
 * estimate, converts it with frequencyToMidi and smooths it with smoothPitch into lastPitch. stop
 * clears the flag and drops the shared recorder reference, which ends the loop; the loop thread
 * then stops and releases the recorder it captured.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;

import be.tarsos.dsp.io.TarsosDSPAudioFormat;

import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import log.AppLog;

import app.phone.PhoneInfoManager;

@SuppressWarnings("all")
public class PitchDetector {

    /**
     * The loop runs only while this still refers to the recorder it started with, so nulling or
     * replacing it ends that loop.
     */
    public volatile AudioRecord audioRecord = null;
    public volatile boolean recording = false;
    public int lastPitch = -1;

    // 单例（懒汉式）
    public static PitchDetector instance;

    // 静态同步方法
    public static synchronized PitchDetector getInstance() {
        if (instance == null) {
            instance = new PitchDetector();
        }
        return instance;
    }

    public int getLastPitch() {
        return lastPitch; // 返回当前检测的音调MIDI编号，无音调时为-1
    }

    public final float[] toFloatSamples(byte[] bytes, int n) {
        int size = n / 2;
        float[] tmp = new float[size];
        // 按短整型方式解析数据
        for (int i = 0, j; i < size; ++i) {
            j = i * 2;
            // Rebuilds one little-endian signed sample and scales it to [-1, 1): bytes 0x00, 0x80
            // give -32768 and so -1.0f. An odd trailing byte is dropped because size is n / 2.
            tmp[i] = (short) ((bytes[j] & 0xFF) | (bytes[j + 1] << 8)) / 32768.0f;
        }
        return tmp;
    }

    public final int frequencyToMidi(float frequency) {
        final float A4 = 440.0f; // 标准调音 A4=440Hz
        final double semitone = 12;
        // Computes 69 + 12 * log2(f / 440), rounded: 440 Hz gives 69, and 261.63 Hz gives 69 - 9 =
        // 60.
        return (int) Math.round(semitone * (Math.log((double) frequency / A4) / Math.log(2)) + 69.0);
    }

    public boolean isRecording() {
        return recording;
    }

    // 音调识别参数声明
    // 采样率
    private static final float SAMPLE_RATE = 44100;
    private static final int BITS_PER_SAMPLE = 16;
    // FFT 窗口大小
    private static final int BUFFER_SIZE = 1024;
    public int unvoicedCount = 0;
    public float lastFrequency = 0.0f;
    public float lastClarity = 0.0f;
    public int frameCount = 0;
    public int holdFrames = 0; // 保持计数
    public int retryCount = 0;

    //音调记录
    public final Queue<Integer> pitchHistory = new LinkedList<>();

    public TarsosDSPAudioFormat audioFormat;

    public final boolean prepareRecorder() {
        int bufferSize = AudioRecord.getMinBufferSize((int) SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A negative minimum size is an error code, so no recorder is created.
        if (bufferSize < 0) {
            return false;
        }
        if (audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, (int) SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }
        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            // When this is reached from start, recording is already true and the nested start
            // returns at once; called directly, this starts the loop. The result is true if
            // recording began now or earlier.
            start();
        }
        return recording;
    }

    public final void onPitchDetected(PitchDetectionResult result, AudioEvent audioBuffer) {
        float pitch = result.getPitch();
        float probability = result.getProbability();
        boolean pitched = result.isPitched();
        // Pitched estimates outside 10 to 4500 Hz are ignored, leaving the previous lastPitch in
        // place.
        if ((pitch > 4500 || pitch < 10) && pitched) {
            return;
        }

        // Only a confident estimate, with probability above 0.7, becomes a note; any other frame
        // reports -1 straight away.
        if (pitch > 0.0f && probability > 0.7 && pitched) {
            lastPitch = smoothPitch(frequencyToMidi(pitch));
        } else {
            lastPitch = -1;
        }
    }

    public final int smoothPitch(int currentPitch) {
        // A -1 input is a silent frame: for up to 8 such frames after a voiced one the previous
        // note is still returned, then -1. unvoicedCount stops growing at 6.
        if (currentPitch == -1) {
            // 无声处理：保持最后稳定状态
            if (unvoicedCount <= 5) unvoicedCount++; // 最多允许5帧无声
            if (holdFrames > 0) {
                holdFrames--;
                return lastPitch;
            }
            return -1;
        }
        holdFrames = 8;
        // 防跳变保护
        if (lastPitch != -1 && Math.abs(currentPitch - lastPitch) > 60) {
            // Caps a jump at 60 semitones: from 40, a reading of 110 becomes 100.
            currentPitch = lastPitch + (currentPitch > lastPitch ? 60 : -60);
        }

        // 更新历史记录
        pitchHistory.add(currentPitch);
        if (pitchHistory.size() > 5) pitchHistory.poll();

        // 计算中值
        Integer[] sorted = pitchHistory.toArray(new Integer[0]);
        Arrays.sort(sorted);
        // Takes the middle of up to five recent notes: 60, 61, 90, 61, 62 sorts to 60, 61, 61, 62,
        // 90 and gives 61. With four entries the upper middle value is taken.
        int median = sorted[sorted.length / 2];

        // 重置无声计数，并沿用上一次的音调
        if (unvoicedCount > 5) {
            unvoicedCount = 0;
            median = lastPitch;
        }

        return median;
    }

    public void start() {
        if (recording) {
            return;
        }
        recording = true;
        PhoneInfoManager instance = PhoneInfoManager.instance;
        if (instance.isAccompanyFlagO()) {
            instance.setScoreEnabled(true);
        }
        prepareRecorder();
        AppLog.instance.debugWithTag("MicAudioRecord", "startRecording --> " + instance.isAccompanySupported());
        PitchDetector detector = this;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> detector.runRecordingLoop());
        // shutdown only refuses new tasks; the submitted loop keeps running, and the thread ends
        // when it returns.
        executor.shutdown();
    }

    public final void runRecordingLoop() {
        int bufferSize = BUFFER_SIZE * 2; // 16-bit = 2 bytes per sample
        byte[] tmp = new byte[bufferSize];
        AudioRecord record = audioRecord;

        try {
            record.startRecording();
            audioFormat = new TarsosDSPAudioFormat(SAMPLE_RATE, BITS_PER_SAMPLE, 1, true, false);
            PitchDetector detector = this;
            PitchDetectionHandler callback = (pitchResult, event) -> detector.onPitchDetected(pitchResult, event);
            AudioProcessor processor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, SAMPLE_RATE, BUFFER_SIZE, callback);

            while (recording && record == audioRecord) {
                final int n = record.read(tmp, 0, bufferSize);
                if (n > 0) {
                    float[] samples = toFloatSamples(tmp, n);
                    AudioEvent audioBuffer = new AudioEvent(audioFormat);
                    audioBuffer.setFloatBuffer(samples);
                    audioBuffer.setOverlap(0);
                    processor.process(audioBuffer);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The recorder is still current when the loop ended by an exception, including a null
        // recorder, so stop clears the flag and start can run again.
        if (record == audioRecord) {
            stop();
        }
        if (record != null && record.getState() != AudioRecord.STATE_UNINITIALIZED) {
            record.stop();
            record.release();
        }
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        AppLog.instance.debugWithTag("MicAudioRecord", "stopRecording --> ");
        PhoneInfoManager instance = PhoneInfoManager.instance;
        if (instance.isAccompanyFlagO()) {
            instance.setScoreEnabled(false);
        }
        // The recorder is nulled, so the next prepareRecorder builds a new one; the loop thread
        // stops and releases it once its read returns.
        if (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            audioRecord = null;
        }
    }
}
