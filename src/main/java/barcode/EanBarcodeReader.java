/*
 * Decodes EAN and UPC style one-dimensional barcodes from one binarized pixel row. decodeRow finds
 * a start guard with a blank area before it. A subclass's decodeMiddle then reads the digits into
 * a shared StringBuilder, after which the end guard and a blank area after it are checked and the
 * length and check digit are validated. An optional extension and country metadata are then
 * attached to the Result. All guard matching goes through decodeCounts, which slides a window of
 * run widths along the row until their proportions match a target pattern. Checked exceptions are
 * rethrown undeclared through sneakyThrow.
 */
package barcode;

import java.util.Arrays;
import java.util.Map;

import image.binarize.BitVector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.p_2;

public abstract class EanBarcodeReader extends OneDimensionalReader {

    /**
     * Patterns are run widths in modules with alternating colours. The start and end guards are
     * three single-module runs, matched here starting on a set pixel.
     */
    public static final int[] START_END_PATTERN = {1, 1, 1};
    public static final int[] MIDDLE_PATTERN = {1, 1, 1, 1, 1};
    /**
     * Six equal single-module runs.
     */
    public static final int[] SIX_MODULE_PATTERN = {1, 1, 1, 1, 1, 1};

    /**
     * Each digit is four runs whose widths add up to seven modules; digit 0, {3, 2, 1, 1}, gives
     * 3+2+1+1 = 7.
     */
    public static final int[][] L_PATTERNS = {
            {3, 2, 1, 1},  // 0
            {2, 2, 2, 1},  // 1
            {2, 1, 2, 2},  // 2
            {1, 4, 1, 1},  // 3
            {1, 1, 3, 2},  // 4
            {1, 2, 3, 1},  // 5
            {1, 1, 1, 4},  // 6
            {1, 3, 1, 2},  // 7
            {1, 2, 1, 3},  // 8
            {3, 1, 1, 2}   // 9
    };
    public static final int[][] L_AND_G_PATTERNS;

    // The first ten entries are the L patterns, the next ten the same patterns reversed.
    static {
        L_AND_G_PATTERNS = new int[20][];
        System.arraycopy(L_PATTERNS, 0, L_AND_G_PATTERNS, 0, 10);
        for (int i = 10; i < 20; i++) {
            int[] widths = L_PATTERNS[i - 10];
            int[] reversedWidths = new int[widths.length];
            for (int j = 0; j < widths.length; j++) {
                reversedWidths[j] = widths[widths.length - j - 1];
            }
            L_AND_G_PATTERNS[i] = reversedWidths;
        }
    }

    /**
     * Reused by every doDecodeRow call and cleared at its start, so one instance must decode one
     * row at a time or the digits of two rows mix.
     */
    public final StringBuilder decodeRowStringBuffer = new StringBuilder(20);
    public final EanExtensionReader extensionReader = new EanExtensionReader();
    public final LoadingDialog countryLookup = new LoadingDialog();

    /**
     * Weights digits from the right: the last digit and every second one before it count three
     * times, the rest once, and the result is the digit that brings the sum to a multiple of ten.
     * For "12": 2×3 + 1 = 7, and (1000 − 7) % 10 = 3. Any character outside '0' to '9' throws
     * FormatException.
     */
    public static int computeChecksumDigit(CharSequence sequence) throws FormatException {
        int sum = 0;
        for (int i = sequence.length() - 1; i >= 0; i -= 2) {
            int digit = (int) sequence.charAt(i) - (int) '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        sum *= 3;
        for (int i = sequence.length() - 2; i >= 0; i -= 2) {
            int digit = (int) sequence.charAt(i) - (int) '0';
            if (digit < 0 || digit > 9) {
                throw FormatException.getFormatInstance();
            }
            sum += digit;
        }
        return (1000 - sum) % 10;
    }

    /**
     * Measures the run widths at rowOffset into counters, then returns the index of the pattern
     * with the lowest variance below 0.48, allowing each run to deviate by up to 0.7. Ties keep
     * the earlier index. With L_AND_G_PATTERNS, indices 10 to 19 mean the reversed form of digit
     * index − 10. If no pattern falls below the threshold, NotFoundException is thrown.
     */
    public static int decodeDigit(BitVector row,
                                  int[] counters,
                                  int rowOffset,
                                  int[][] patterns) throws NotFoundException {
        recordPattern(row, rowOffset, counters);
        float bestVariance = 0.48f;
        int bestMatch = -1;
        int max = patterns.length;
        for (int i = 0; i < max; i++) {
            int[] pattern = patterns[i];
            float variance = patternMatchVariance(counters, pattern, 0.7f);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch >= 0) {
            return bestMatch;
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public static int[] decodePattern(BitVector row,
                                      int rowOffset,
                                      boolean whiteFirst,
                                      int[] pattern) {
        // Supplies a fresh zeroed counter array of the pattern's length.
        return decodeCounts(row, rowOffset, whiteFirst, pattern, new int[pattern.length]);
    }

    /**
     * Returns {start, end} for the first run of consecutive pixel runs matching pattern, where end
     * is the first pixel after the last run. counters must start zeroed and have at least
     * pattern.length entries, and they are overwritten.
     */
    public static int[] decodeCounts(BitVector row,
                                     int rowOffset,
                                     boolean whiteFirst,
                                     int[] pattern,
                                     int[] counters) {
        try {
            int width = row.getSize();
            // Skips to the first pixel of the colour the pattern starts with: an unset pixel when
            // whiteFirst is true, a set pixel otherwise.
            int rowOffset1 = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
            int counterPosition = 0;
            int patternStart = rowOffset1;
            int patternLength = pattern.length;
            boolean isWhite = whiteFirst;
            for (int x = rowOffset1; x < width; x++) {
                boolean pixel1 = row.get(x);
                if (pixel1 != isWhite) {
                    counters[counterPosition]++;
                } else {
                    // A colour change with every counter filled completes a candidate window,
                    // which is tested before a new run starts.
                    if (counterPosition == patternLength - 1) {
                        float v = patternMatchVariance(counters, pattern, 0.7f);
                        if (v < 0.48f) {
                            return new int[]{patternStart, x};
                        }
                        // On no match, the first two runs are dropped so the window still starts
                        // on the pattern's first colour, and patternStart moves past them. For
                        // counters {2, 1, 3}, patternStart grows by 3, counters become {3, 0, 0},
                        // and the run starting at x is counted in counters[1].
                        patternStart += counters[0] + counters[1];
                        System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                        counters[counterPosition - 1] = 0;
                        counters[counterPosition] = 0;
                        counterPosition--;
                    } else {
                        counterPosition++;
                    }
                    counters[counterPosition] = 1;
                    isWhite = !isWhite;
                }
            }
            // Reaching the end of the row without a match fails the search.
            throw NotFoundException.getNotFoundInstance();
        } catch (Throwable x) {
            // Catches any Throwable, including the checked NotFoundException, and rethrows it
            // unchanged in type.
            throw sneakyThrow(x);
        }
    }

    /**
     * Repeats the guard search from the end of each rejected candidate until one has, just before
     * it, a blank area at least as wide as the guard. For a guard spanning 10 to 13, pixels from 7
     * up to 10 must be unset. If no candidate qualifies, decodeCounts throws NotFoundException at
     * the end of the row.
     */
    public static int[] findStartGuard(BitVector row) {
        boolean[] emptyFound = new boolean[1];
        int[] startRange = null;
        while (!emptyFound[0]) {
            int[] counters = new int[START_END_PATTERN.length];
            Arrays.fill(counters, 0, START_END_PATTERN.length, 0);
            startRange = decodeCounts(row, startRange != null ? startRange[1] : 0, false, START_END_PATTERN, counters);
            int start = startRange[0];
            int end = startRange[1];
            int quietStart = start - (end - start);
            // A guard too close to the left edge for that margin is skipped, and the loop keeps
            // searching.
            if (quietStart >= 0) {
                emptyFound[0] = row.isRange(quietStart, start, false);
            }
        }
        return startRange;
    }

    /**
     * Treats the last character as the check digit and compares it with the digit computed from
     * the rest. An empty sequence returns false, and a non-digit before the last character throws
     * FormatException.
     */
    public static boolean checkStandardUPCEANChecksum(CharSequence sequence) throws FormatException {
        int length = sequence.length();
        if (length == 0) {
            return false;
        }

        int check = Character.digit(sequence.charAt(length - 1), 10);
        return computeChecksumDigit(sequence.subSequence(0, length - 1)) == check;
    }

    @Override
    public Result decodeRow(int rowNumber, BitVector row, Map hints) {
        // The start guard is found first; if there is none, NotFoundException comes out of
        // findStartGuard.
        return doDecodeRow(rowNumber, row, findStartGuard(row), hints);
    }

    // Decodes the digits after the start guard into resultString and returns where the end guard begins
    public abstract int decodeMiddle(BitVector row,
                                     int[] startRange,
                                     StringBuilder resultString) throws NotFoundException;

    /**
     * @return the barcode format this reader decodes
     */
    public abstract BarcodeFormat getBarcodeFormat();

    /**
     * Subclasses may override this to apply a different check; by default it is the standard
     * check-digit test.
     */
    public boolean isValidCode(String result) throws FormatException {
        return checkStandardUPCEANChecksum(result);
    }

    public int[] decodeEndGuard(BitVector row, int endStart) {
        // The end guard is the same three single-module runs, matched from endStart beginning on a
        // set pixel.
        return decodePattern(row, endStart, false, START_END_PATTERN);
    }

    public Result doDecodeRow(int rowNumber,
                              BitVector row,
                              int[] startGuardRange,
                              Map hints) {
        try {
            // If the hints contain a callback, it is told three points on this row: the start
            // guard centre, the end of the digits and the end guard centre.
            ResultPointCallback resultPointCallback =
                    hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

            if (resultPointCallback != null) {
                resultPointCallback.foundPossibleResultPoint(new ResultPoint(
                        (float) (startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
            }

            StringBuilder result = decodeRowStringBuffer;
            result.setLength(0);
            int endStart = decodeMiddle(row, startGuardRange, result);

            if (resultPointCallback != null) {
                resultPointCallback.foundPossibleResultPoint(new ResultPoint((float) endStart, rowNumber));
            }

            int[] endRange = decodeEndGuard(row, endStart);

            if (resultPointCallback != null) {
                resultPointCallback.foundPossibleResultPoint(new ResultPoint(
                        (float) (endRange[0] + endRange[1]) / 2.0f, rowNumber));
            }

            // Make sure there is a quiet zone at least as big as the end pattern after the barcode.
            int end = endRange[1];
            // The blank area after the end guard must be as wide as the guard. For a guard
            // spanning 95 to 98, quietEnd is 101, which must lie inside the row, and pixels from
            // 98 up to 101 must be unset.
            int quietEnd = end + (end - endRange[0]);
            if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
                throw NotFoundException.getNotFoundInstance();
            }

            String resultString = result.toString();
            // Results shorter than 8 digits are rejected
            if (resultString.length() < 8) {
                throw FormatException.getFormatInstance();
            }
            // The check digit is tested only after the length check, so short strings fail with
            // FormatException and not ChecksumException.
            if (!isValidCode(resultString)) {
                throw ChecksumException.getChecksumInstance();
            }

            // The two result points are the centres of the start and end guards, at this row's y
            // coordinate.
            float left = (float) (startGuardRange[1] + startGuardRange[0]) / 2.0f;
            float right = (float) (endRange[1] + endRange[0]) / 2.0f;
            BarcodeFormat format = getBarcodeFormat();
            Result decodeResult = new Result(resultString,
                    null,
                    new ResultPoint[]{
                            new ResultPoint(left, (float) rowNumber),
                            new ResultPoint(right, (float) rowNumber)},
                    format);

            int extensionLength = 0;
            // Extension decoding starts right after the end guard. If it throws p_2, the main
            // result is kept without extension metadata and extensionLength stays 0.
            try {
                Result extensionResult =
                        extensionReader.decodeRow(rowNumber, row, endRange[1]);
                decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.getText());
                decodeResult.g(extensionResult.d());
                decodeResult.a(extensionResult.e());
                extensionLength = extensionResult.getText().length();
            } catch (p_2 re) {
                // continue
            }

            int[] allowedExtensions =
                    hints == null ? null : (int[]) hints.get(DecodeHintType.ALLOWED_EAN_EXTENSIONS);
            // When this hint is present, the extension length must be one of the listed values. A
            // missing extension counts as length 0, so 0 must be listed for codes without an
            // extension to be accepted.
            if (allowedExtensions != null) {
                boolean valid = false;
                for (int length : allowedExtensions) {
                    if (extensionLength == length) {
                        valid = true;
                        break;
                    }
                }
                if (!valid) {
                    throw NotFoundException.getNotFoundInstance();
                }
            }

            // Country metadata is added only for EAN-13 and UPC-A, and only when the lookup
            // returns a non-null value.
            if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
                String countryID = countryLookup.lookupCountryIdentifier(resultString);
                if (countryID != null) {
                    decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryID);
                }
            }

            return decodeResult;
        } catch (Throwable x) {
            throw sneakyThrow(x);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions leave the method without a throws clause. The
        // RuntimeException return type only lets callers write throw sneakyThrow(x); this method
        // never returns normally.
        throw (T) thrown;
    }

}
