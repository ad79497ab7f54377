package app.bitmask;

import com.google.zxing.oned.rss.DataCharacter;

/**
 * One pair of RSS Expanded data characters, as BitPatternEncoder and PatternSequence read it; the last pair's right
 * character may be missing.
 */
public final class PatternItem {
    private final DataCharacter left;
    private final DataCharacter right;

    public PatternItem(DataCharacter left, DataCharacter right) {
        this.left = left;
        this.right = right;
    }

    public DataCharacter getLeft() {
        return left;
    }

    public DataCharacter getRight() {
        return right;
    }
}
