/*
 * Turns text into a PDF417 symbol drawn in a BitMatrix. encode checks the format, feeds the hints
 * to a new PDF417 encoder and settles the error level and margin. encodeToMatrix then builds the
 * symbol and turns it a quarter turn when its shape does not match the requested box. It picks the
 * largest whole scale that fits both sides and hands the result to addQuietZone for the white
 * border.
 */
package app.barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * This class renders PDF417 codes to image {@link BitMatrix}es.
 */
public final class Pdf417Writer implements Writer {

    public static BitMatrix encodeToMatrix(PDF417 enc, String contents, int errorLevel, int width, int height, int margin)
            throws WriterException {

        enc.generateBarcodeLogic(contents, errorLevel);

        boolean rotated = false;

        // Base matrix at one cell per module across and four down. It is taken before any
        // rotation, so the orientation test sees the symbol's own shape.
        byte[][] originalScale = enc.getBarcodeMatrix().getScaledMatrix(1, 4);
        // rotate when the symbol's orientation does not match the requested area
        if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
            originalScale = rotateMatrix(originalScale);
            rotated = true;
        }

        // Integer division per axis. A 300 by 100 box over a 100-wide, 40-tall matrix gives scaleX
        // 3 and scaleY 2, and the smaller one is kept so the symbol fits both ways.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;

        int scale;
        if (scaleX < scaleY) {
            scale = scaleX;
        } else {
            scale = scaleY;
        }

        // At scale 0 or 1 the base matrix is used unchanged, so a box smaller than the symbol
        // still yields the full-size symbol plus margin.
        if (scale > 1) {
            // Rebuilt by the encoder at the chosen scale rather than stretched from originalScale.
            // It comes back unrotated, hence the second rotation.
            byte[][] scaledMatrix = enc.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
            if (rotated) {
                scaledMatrix = rotateMatrix(scaledMatrix);
            }
            return addQuietZone(scaledMatrix, margin);
        }
        return addQuietZone(originalScale, margin);
    }

    /**
     * Rotates a quarter turn clockwise: cell [i][j] moves to [j][rows-1-i], so [[a,b,c],[d,e,f]]
     * becomes [[d,a],[e,b],[f,c]]. Every row must be as long as the first.
     */
    public static byte[][] rotateMatrix(byte[][] matrix) {
        byte[][] rotated = new byte[matrix[0].length][matrix.length];
        for (int i = 0; i < matrix.length; i++) {
            int offset = matrix.length - i - 1;
            for (int j = 0; j < matrix[0].length; j++) {
                rotated[j][offset] = matrix[i][j];
            }
        }
        return rotated;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map hints) throws WriterException {
        if (format != BarcodeFormat.PDF_417) {
        throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        PDF417 encoder = new PDF417();

        int errorCorrectionLevel = 2;
        int margin = 30; // default quiet zone

        // Hint values are read through toString, so strings and typed values both work. A
        // non-numeric margin or error level throws NumberFormatException, and an unknown
        // compaction name throws IllegalArgumentException. A dimensions hint that is not a
        // Dimensions throws ClassCastException.
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }

            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }

            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // a dimensions hint sets the column and row limits of the symbol
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(),
                        dimensions.getMinCols(),
                        dimensions.getMaxRows(),
                        dimensions.getMinRows());
            }

            if (hints.containsKey(EncodeHintType.MARGIN)) {
                margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }

            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }

            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
                encoder.setEncoding(encoding);
            }
        }

        return encodeToMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
    }

    public static BitMatrix addQuietZone(byte[][] sourceMatrix, int qZoneSize) {
        BitMatrix resultMatrix = new BitMatrix(sourceMatrix[0].length + (2 * qZoneSize), sourceMatrix.length + (2 * qZoneSize));
        resultMatrix.clear();
        // y2 counts down from the last row above the bottom margin, so the symbol is copied upside
        // down. With 2 source rows and margin 1 the height is 4: row 0 goes to y 2 and row 1 to y
        // 1.
        for (int y1 = 0, y2 = resultMatrix.getHeight() - qZoneSize - 1; y1 < sourceMatrix.length; y1++, y2--) {

        byte[] sourceVals = sourceMatrix[y1];

        for (int x1 = 0; x1 < sourceMatrix[0].length; x1++) {
          // Only cells holding exactly 1 are drawn; every other value stays unset after clear.
          if (sourceVals[x1] == 1) {
            resultMatrix.set(x1 + qZoneSize, y2);
          }
        }
        }
        return resultMatrix;
    }

}
