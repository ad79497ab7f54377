/*
 * Value object for a play code; equality compares the code alone, and hashCode returns the code
 * unchanged, so events with the same code act as the same key.
 */
package app.event;

/**
 * 播放事件
 */
final public class PlayEvent {
    public final int playCode;

    public final int getPlayCode() {
        return playCode;
    }

    public PlayEvent(int playCode) {
        this.playCode = playCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayEvent)) {
            return false;
        }
        PlayEvent other = (PlayEvent) o;
        return playCode == other.playCode;
    }

    @Override
    public int hashCode() {
        return playCode;
    }

    @Override
    public String toString() {
        return "PlayEvent(playCode=" + playCode + ")";
    }
}
