/*
 * Holds its own copy of a PatternItem list, taken in the constructor, together with a bit count
 * and a looping flag. Equality and hashing use the items and looping only, so sequences differing
 * just in bits are equal. matches compares the items alone against a given list.
 */
package app.bitmask;

import java.util.ArrayList;
import java.util.List;

public final class PatternSequence {
    public final List<PatternItem> items;
    public final int bits;
    public final boolean looping;

    public List<PatternItem> getItems() {
        return items;
    }

    public int getBits() {
        return bits;
    }

    public PatternSequence(List<PatternItem> items, int bits, boolean looping) {
        this.items = new ArrayList<>(items);
        this.bits = bits;
        this.looping = looping;
    }

    public boolean matches(List<PatternItem> items) {
        return this.items.equals(items);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PatternSequence)) {
            return false;
        }
        PatternSequence other = (PatternSequence) object;
        return items.equals(other.getItems()) && looping == other.looping;
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ (Boolean.valueOf(looping)).hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
