/*
 * Finds pairs of guard patterns in a binarized image and reports each barcode as eight corner
 * points. detect takes the image's black matrix and runs findPatterns, retrying on a rotated copy
 * if nothing turns up. findPatterns walks down the image through findRowPatterns, which calls
 * findCornerPoints for the left pattern and then for the right one, starting from where the left
 * one ends. findCornerPoints follows a pattern vertically with findGuardPattern, which measures
 * alternating pixel runs along a row and accepts them when patternMatchVariance scores them low
 * enough.
 */
package barcode.detector;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class PatternDetector {

    /**
     * <p>Encapsulates logic that can detect a PDF417 Code in an image, even if the
     * PDF417 Code is rotated by 180 degrees.</p>
     *
     */

    public static final int[] leftIndices = {0, 4, 1, 5};
    /**
     * Works with leftIndices to place the four points from findCornerPoints (top start, top end,
     * bottom start, bottom end) into eight slots. The left pattern fills 0, 4, 1, 5 and the right
     * fills 6, 2, 7, 3, so slots 0 to 3 hold the outer corners and 4 to 7 the inner edges.
     */
    public static final int[] rightIndices = {6, 2, 7, 3};
    /**
     * Relative widths of alternating runs, starting with a dark run because every call here passes
     * whiteFirst false; the left pattern spans 17 units and the right 18.
     */
    public static final int[] leftPattern = {8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] rightPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    /**
     * Copies src[i] to dest[indices[i]]; src needs at least as many entries as indices.
     */
    public static void scatterPoints(ResultPoint[] dest,
                                     ResultPoint[] src,
                                     int[] indices) {

        int length = indices.length;
        for (int i = 0; i < length; i++) {
            dest[indices[i]] = src[i];
        }
    }

    /**
     * Returns one eight-point array per barcode, stopping after the first unless multiple is set.
     * In multiple mode a hit moves the search to slot 2, or to slot 4 when slot 2 is empty. A miss
     * after a hit jumps to five rows below the lowest bottom corner found so far, at column 0. A
     * miss with no pending hit ends the search.
     */
    public static List findPatterns(boolean multiple, BitMatrix bitMatrix) {
        List patternList = new ArrayList();

        int row = 0;
        int column = 0;
        boolean found = false;

        while (row < bitMatrix.getHeight()) {
            ResultPoint[] patternArray = findRowPatterns(bitMatrix, row, column);

            // A hit needs either the left pattern's top-start corner or the right pattern's
            // bottom-end corner.
            if (patternArray[0] != null || patternArray[3] != null) {
                patternList.add(patternArray);

                if (!multiple) {
                    break;
                }
                if (patternArray[2] != null) {
                    column = (int) patternArray[2].getX();
                    row = (int) patternArray[2].getY();
                } else {
                    column = (int) patternArray[4].getX();
                    row = (int) patternArray[4].getY();
                }
                found = true;
            } else if (found) {
                for (Object aPatternList : patternList) {
                    ResultPoint[] points = (ResultPoint[]) aPatternList;
                    if (points[1] != null) {
                        row = (int) Math.max(row, points[1].getY());
                    }
                    if (points[3] != null) {
                        row = Math.max(row, (int) points[3].getY());
                    }
                }
                row += 5;
                column = 0;
                found = false;
            } else {
                break;
            }
        }

        return patternList;
    }

    /**
     * The rotation is applied to a clone, and the result carries whichever matrix produced the
     * points, so coordinates are read in that frame; if both passes fail, the list is empty.
     */
    public static DetectionResult detect(BinaryBitmap image,
                                         Map hints,
                                         boolean multiple) throws NotFoundException {
        BitMatrix bitMatrix = image.getBlackMatrix();

        List barcodeCoordinates = findPatterns(multiple, bitMatrix);
        if (barcodeCoordinates.isEmpty()) {
            bitMatrix = bitMatrix.clone();
            bitMatrix.rotate180();
            barcodeCoordinates = findPatterns(multiple, bitMatrix);
        }

        return new DetectionResult(bitMatrix, barcodeCoordinates);
    }

    /**
     * Scans one row up to maskLeftLimit (exclusive), counting alternating run widths into the
     * caller's reused counters array, which is cleared first. It returns the start and end columns
     * of the first window matching pattern, or null. The start first backs left over at most three
     * dark pixels, so a bar entered midway is measured whole.
     */
    public static int[] findGuardPattern(BitMatrix matrix,
                                         int col,
                                         int row,
                                         int maskLeftLimit,
                                         boolean whiteFirst,
                                         int[] pattern,
                                         int[] counters) {
        int[] result = null;

        Arrays.fill(counters, 0, counters.length, 0);
        int patternLength = pattern.length;
        boolean isWhite = whiteFirst;
        int counterPosition = 0;
        int pixelDrift = 0;
        int i = col;
        int patternStart = col;
        // Step left over up to three set pixels to find the pattern's real start
        while ((matrix.get(i, row)) && (i > 0)) {
            if (pixelDrift >= 3) {
                break;
            }
            i--;
            pixelDrift++;
            patternStart--;

        }

        int x = patternStart;
        for (; x < maskLeftLimit; x++) {
            if (matrix.get(x, row) != isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (patternMatchVariance(counters, pattern,
                            0.8f) < 0.42f) {

                        return new int[]{patternStart, x};
                    }
                    // All runs are filled but there is no match, so the window slides by one dark
                    // and one light run. For example, with eight counters, old slots 2 to 7 move
                    // to 0 to 5, slots 6 and 7 are cleared, and the new run starts in slot 6.
                    patternStart += counters[0] + counters[1];
                    int patternOffset = counterPosition - 1;
                    System.arraycopy(counters, 2, counters, 0, patternOffset);
                    counters[patternOffset] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }

        // Catches a match whose last run reaches the row's end, reporting x - 1, the last column
        // scanned.
        if ((counterPosition == patternLength - 1)
                && patternMatchVariance(counters, pattern, 0.8f)
                < 0.42f) {
            result = new int[]{patternStart, x - 1};
        }
        return result;
    }


    /**
     * Returns the top start, top end, bottom start and bottom end of one guard pattern. Rows from
     * startRow are probed every fifth row, and the first hit is walked upward to the top edge. The
     * bottom is tracked downward while both ends stay within five pixels of the last accepted row,
     * tolerating 26 straight misses. Spans under ten rows come back as all nulls.
     */
    public static ResultPoint[] findCornerPoints(BitMatrix matrix,
                                                 int maxRows,
                                                 int maskLeftLimit,
                                                 int startRow,
                                                 int startColumn,
                                                 int[] pattern) {
        ResultPoint[] patternData = new ResultPoint[4];

        int row;
        int[] counters = new int[pattern.length];

        boolean first = true;
        for (row = startRow; row < maxRows; row += 5) {
            int[] loc = findGuardPattern(matrix, startColumn, row,
                    maskLeftLimit, false, pattern, counters);
            if (loc != null) {
                while (row > 0) {
                    int[] previousRowLoc = findGuardPattern(matrix,
                            startColumn, --row, maskLeftLimit, false,
                            pattern, counters);
                    if (previousRowLoc != null) {
                        loc = previousRowLoc;
                    } else {
                        row++;
                        break;
                    }
                }

                patternData[0] = new ResultPoint(loc[0], row);
                patternData[1] = new ResultPoint(loc[1], row);
                first = false;
                break;
            }
        }

        int stopRow = row + 1;

        if (!first) {

            int[] firstLocation = {(int) patternData[0].getX(),
                    (int) patternData[1].getX()};
            int skippedRowCount = 0;


            for (; stopRow < maxRows; stopRow++) {
                int[] loc = findGuardPattern(matrix, firstLocation[0], stopRow,
                        maskLeftLimit, false, pattern, counters);
                if (loc != null && Math.abs(firstLocation[0] - loc[0]) < 5
                        && Math.abs(firstLocation[1] - loc[1]) < 5) {
                    firstLocation = loc;
                    skippedRowCount = 0;
                } else {
                    if (skippedRowCount > 25) {
                        break;
                    }
                    skippedRowCount++;
                }
            }

            // Steps back over the trailing misses and the row that ended the loop; for example, a
            // break caused by the 27th miss at row 300 leaves the bottom at row 273, the last
            // accepted row.
            stopRow -= skippedRowCount + 1;
            patternData[2] = new ResultPoint(firstLocation[0], stopRow);
            patternData[3] = new ResultPoint(firstLocation[1], stopRow);
        }
        if (stopRow - row < 10) {
            Arrays.fill(patternData, null);
        }
        return patternData;
    }

    /**
     * The right pattern is sought from the left pattern's top-end column and top row; without a
     * left pattern, it starts at the caller's position.
     */
    public static ResultPoint[] findRowPatterns(BitMatrix matrix,
                                                int startRow,
                                                int startColumn) {
        int maxRows = matrix.getHeight();
        int maskLeftLimit = matrix.getWidth();
        ResultPoint[] patternData = new ResultPoint[8];

        ResultPoint[] result = findCornerPoints(matrix, maxRows, maskLeftLimit, startRow, startColumn, leftPattern);
        scatterPoints(patternData, result, leftIndices);
        ResultPoint firstInLeftPattern = patternData[4];
        if (firstInLeftPattern != null) {
            startColumn = (int) firstInLeftPattern.getX();
            startRow = (int) patternData[4].getY();
        }
        result = findCornerPoints(matrix, maxRows, maskLeftLimit, startRow, startColumn, rightPattern);
        scatterPoints(patternData, result, rightIndices);
        return patternData;
    }

    /**
     * Returns the mean absolute deviation per pixel between run widths and the pattern scaled to
     * the same total. It returns infinity when the runs hold fewer pixels than pattern units, or
     * when one run strays more than maxIndividualVariance units. For example, leftPattern with
     * {17,2,2,2,2,2,2,6}: 35 pixels over 17 units is 2.06 per unit, the deviations total about
     * 1.06, and the score is about 0.03.
     */
    public static float patternMatchVariance(int[] counters,
                                             int[] pattern,
                                             float maxIndividualVariance) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }

        float unitBarWidth = (float) total / patternLength;
        maxIndividualVariance *= unitBarWidth;

        float totalVariance = 0.0f;
        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / total;
    }

}
