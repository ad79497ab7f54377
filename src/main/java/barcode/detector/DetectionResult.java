/*
 * Pairs the bit matrix that was actually searched, which may be a 180-degree rotated copy, with
 * one point array per barcode found in it.
 */
package barcode.detector;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.List;

/**
 * 检测所用的位矩阵及其中找到的条码顶点
 *
 */
public final class DetectionResult {

    public final BitMatrix bits;
    public final List<ResultPoint[]> points;

    public DetectionResult(BitMatrix bits, List<ResultPoint[]> points) {
        this.bits = bits;
        this.points = points;
    }

    public BitMatrix getBits() {
        return bits;
    }

    public List<ResultPoint[]> getPoints() {
        return points;
    }
}
