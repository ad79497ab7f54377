/*
 * Packs PatternItem values into a zxing BitArray as 12-bit fields, most significant bit first, so
 * only the low 12 bits of each value are kept. The first item gives only its right value, and the
 * first item's right value must be present. Each later item gives its left value, then its right
 * value when that exists.
 */
package app.bitmask;

import com.google.zxing.common.BitArray;

import java.util.List;

public abstract class BitPatternEncoder {

    public static BitArray encode(List<PatternItem> items) {
        // the first item only contributes its right value
        int len = (items.size() << 1) - 1;
        // With two complete items, len is 3 and the array holds 36 bits; if the last item has no
        // right value, it holds 24 bits.
        if (items.get(items.size() - 1).getRight() == null) {
            --len;
        }
        BitArray bitVector = new BitArray(len * 12);
        // encode each value as 12 bits, most significant bit first
        int pos = 0;
        // first item: right value
        int bits = items.get(0).getRight().getValue();
        int bs = 1 << 11;
        for (int i = 0; i < 12; ++i, ++pos, bs >>= 1) {
            if ((bits & bs) != 0) {
                bitVector.set(pos);
            }
        }
        for (int k = 1; k < items.size(); ++k) {
            // left value
            bits = items.get(k).getLeft().getValue();
            bs = 1 << 11;
            for (int i = 0; i < 12; ++i, ++pos, bs >>= 1) {
                if ((bits & bs) != 0) {
                    bitVector.set(pos);
                }
            }
            // right value, if present
            if (items.get(k).getRight() != null) {
                bits = items.get(k).getRight().getValue();
                bs = 1 << 11;
                for (int i = 0; i < 12; ++i, ++pos, bs >>= 1) {
                    if ((bits & bs) != 0) {
                        bitVector.set(pos);
                    }
                }
            }
        }
        return bitVector;
    }
}
