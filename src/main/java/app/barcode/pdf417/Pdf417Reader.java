/*
 * Finds PDF417 symbols in a binary image and turns each one into a ZXing Result. The static decode
 * asks PatternDetector for a DetectionResult. For each of its point arrays it passes the shared
 * bit matrix, points 4 to 7 and a width range built from pairs of points to PDF417ScanningDecoder.
 * The two instance decode methods run it in single-symbol mode and keep only the first result, and
 * no state is kept between calls.
 */
package app.barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;

import com.google.zxing.common.DecoderResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import barcode.detector.DetectionResult;
import barcode.detector.PatternDetector;

/**
 * This implementation can detect and decode PDF417 codes.
 */
public final class Pdf417Reader implements Reader {

    public static final Result[] EMPTY_RESULT_ARRAY = new Result[0];

    /**
    * Locates and decodes a PDF417 code in an image.
    */
    @Override
    public Result decode(BinaryBitmap image)
        throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }

    /**
     * Throws NotFoundException when detection yields no symbol or a null first entry; otherwise it
     * returns the first Result and drops the rest.
     */
    @Override
    public Result decode(BinaryBitmap image, Map hints)
        throws ChecksumException, FormatException, NotFoundException {
        Result[] result = decode(image, hints, false);
        if (result.length == 0 || result[0] == null) {
        throw NotFoundException.getNotFoundInstance();
        }
        return result[0];
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
    * Detects the PDF417 symbols in an image and decodes each of them.
    */
    public static Result[] decode(BinaryBitmap image,
                                      Map hints,
                                      boolean multiple) throws NotFoundException, FormatException, ChecksumException {
        List<Result> results = new ArrayList<Result>();
        DetectionResult detectorResult = PatternDetector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
        // Each point array must have at least eight entries. The decoder gets its bounds from
        // indices 4 to 7 and its width range from all eight.
        DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(),
            points[4],
                                                           points[5],
                                                           points[6],
                                                           points[7],
                                                           calculateMinWidth(points),
                                                           calculateMaxWidth(points));

        Result result = new Result(decoderResult.getText(),
                                         decoderResult.getRawBytes(),
                                         points,
                                  BarcodeFormat.PDF_417);
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
        // getOther must be null or a PdfResultMetadata, otherwise this cast throws
        // ClassCastException; null just leaves the extra metadata out.
        PdfResultMetadata pdf417ResultMetadata = (PdfResultMetadata) decoderResult.getOther();
        if (pdf417ResultMetadata != null) {
          result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
        }
        results.add(result);
        }
        return results.toArray(EMPTY_RESULT_ARRAY);
    }

    /**
     * Takes the largest of four horizontal distances. Pairs 0 to 4 and 1 to 5 count as measured,
     * while 6 to 2 and 7 to 3 are multiplied by 17/18 in integer math. For example, 180 becomes
     * 17*180/18 = 170, which beats a 0-to-4 distance of 90. A null point counts as 0.
     */
    public static int calculateMaxWidth(ResultPoint[] points) {
        return Math.max(
                        Math.max(calculateWidthDiff(points[0], points[4]),
                (17 * calculateWidthDiff(points[6], points[2])) / 18),
                        Math.max(calculateWidthDiff(points[1], points[5]),
             (17 * calculateWidthDiff(points[7], points[3])) / 18));
    }

    /**
     * Uses the same four distances as calculateMaxWidth but takes the smallest. A null point in
     * the 0-4 or 1-5 pair counts as Integer.MAX_VALUE, so that pair is never picked.
     */
    public static int calculateMinWidth(ResultPoint[] points) {
        return Math.min(
                        Math.min(calculateWidthDiffMin(points[0], points[4]),
                (17 * calculateWidthDiffMin(points[6], points[2])) / 18),
                        Math.min(calculateWidthDiffMin(points[1], points[5]),
             (17 * calculateWidthDiffMin(points[7], points[3])) / 18));
    }

    /**
     * Absolute x difference cast to int, which drops the fraction: x values 10.7 and 3.2 give 7.
     */
    public static int calculateWidthDiff(ResultPoint a, ResultPoint b) {
        if (a == null || b == null) {
            return 0;
        }
        return (int) Math.abs(a.getX() - b.getX());
    }
    public static int calculateWidthDiffMin(ResultPoint a, ResultPoint b) {
        if (a == null || b == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(a.getX() - b.getX());
    }
}
