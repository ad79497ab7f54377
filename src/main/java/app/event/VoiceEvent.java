/*
 * Value object for a voice code; equality compares the code alone, and hashCode returns the code
 * unchanged, so events with the same code act as the same key.
 */
package app.event;

/**
 * 语音事件
 */
final public class VoiceEvent {
    public final int voiceCode;

    public final int getVoiceCode() {
        return voiceCode;
    }

    public VoiceEvent(int voiceCode) {
        this.voiceCode = voiceCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VoiceEvent)) {
            return false;
        }
        VoiceEvent other = (VoiceEvent) o;
        return voiceCode == other.voiceCode;
    }

    @Override
    public int hashCode() {
        return voiceCode;
    }

    @Override
    public String toString() {
        return "VoiceEvent(voiceCode=" + voiceCode + ")";
    }
}
