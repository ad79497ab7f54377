/*
 * Turns a binary image into a sampled grid of modules, with detect driving the steps in order.
 * WhiteRectangleDetector gives four rough corners, orderCorners and orientCorners put them in a
 * fixed order, findFourthCorner re-estimates the last one, expandCorners nudges all four, and
 * transition counts along two edges give the grid size passed to sampleGrid. Nearly every step
 * measures the image with countTransitions, the number of black/white changes on a straight line
 * between two points. The image and corner finder are set once in the constructor and only read
 * afterwards.
 */
package app.detector;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.WhiteRectangleDetector;

/**
 * <p>Locates a rectangular code in a binary image, corrects its corners and samples its
 * module grid.</p>
 */
public final class QuadDetector {

    public final BitMatrix image;
    public final WhiteRectangleDetector cornerFinder;

    /**
     * Passes on the NotFoundException thrown when WhiteRectangleDetector cannot be built for this
     * image.
     */
    public QuadDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        cornerFinder = new WhiteRectangleDetector(image);
    }

    /**
     * Moves the point one pixel away from the center on each axis; a coordinate equal to the
     * center's moves by +1. Example: (10,20) with center (15,15) becomes (9,21).
     */
    public static ResultPoint extendPoint(ResultPoint point, float centerX, float centerY) {
        float x = point.getX();
        float y = point.getY();
        float xTemp = x < centerX ? x - 1.0f : x + 1.0f;
        float yTemp = y < centerY ? y - 1.0f : y + 1.0f;
        ResultPoint end = new ResultPoint(xTemp, yTemp);
        return end;
    }

    /**
     * The signature takes corners as topLeft, bottomLeft, bottomRight, topRight, but the sampler
     * receives them as topLeft, topRight, bottomRight, bottomLeft, paired with the grid points
     * (0.5,0.5), (dimensionX-0.5,0.5), (dimensionX-0.5,dimensionY-0.5) and (0.5,dimensionY-0.5),
     * the centers of the corner modules.
     */
    public static BitMatrix sampleGrid(BitMatrix image, ResultPoint topLeft, ResultPoint bottomLeft, ResultPoint bottomRight, ResultPoint topRight, int dimensionX, int dimensionY) throws NotFoundException {

        GridSampler sampler = GridSampler.getInstance();

        return sampler.sampleGrid(image, dimensionX, dimensionY,
                0.5f, 0.5f, dimensionX - 0.5f, 0.5f, dimensionX - 0.5f, dimensionY - 0.5f, 0.5f, dimensionY - 0.5f,
                topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), bottomRight.getX(), bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY());
    }

    /**
     * Returns the point 1/(step+1) of the way from start to end. Example: start (0,0), end
     * (10,20), step 4 gives (2,4). Callers pass (n+1) << 2, which Java reads as (n+1)*4 because +
     * binds tighter than <<, so n = 3 gives step 16, a move of 1/17.
     */
    public static ResultPoint interpolatePoint(ResultPoint start, ResultPoint end, int step) {
        float xDiff = (end.getX() - start.getX());
        float yDiff = (end.getY() - start.getY());

        float xIncrement = xDiff / (step + 1);
        float yIncrement = yDiff / (step + 1);

        float xPos = start.getX() + xIncrement;
        float yPos = start.getY() + yIncrement;

        return new ResultPoint(xPos, yPos);
    }

    /**
     * Re-estimates points[3] from the other three and returns it, or null when neither candidate
     * lies in the image. Each candidate is points[3] shifted by 1/(n+1) of a side vector, from
     * points[1] to points[2] for the first and from points[1] to points[0] for the second, where n
     * is the count of transitions from a point just inside a neighboring side to points[3].
     */
    public final ResultPoint findFourthCorner(ResultPoint[] points) {
        ResultPoint topLeftOut = points[0];
        ResultPoint topRightIn = points[1];
        ResultPoint bottomLeftIn = points[2];
        ResultPoint bottomRightIn = points[3];
        final int yStart = countTransitions(topLeftOut, bottomRightIn) + 1;
        ResultPoint interpolateTopRight = interpolatePoint(topLeftOut, topRightIn, countTransitions(topRightIn, bottomRightIn) + 1 << 2);
        ResultPoint interpolateBottomLeft = interpolatePoint(bottomLeftIn, topRightIn, yStart << 2);
        float x1, y1, x2, y2;
        int yPos = countTransitions(interpolateTopRight, bottomRightIn);
        // Example: yPos 3 places the first candidate a quarter of the points[1]-to-points[2]
        // vector beyond points[3].
        x1 = bottomRightIn.getX() + (bottomLeftIn.getX() - topRightIn.getX()) / (yPos + 1);
        y1 = bottomRightIn.getY() + (bottomLeftIn.getY() - topRightIn.getY()) / (yPos + 1);

        int yPos2 = countTransitions(interpolateBottomLeft, bottomRightIn);
        x2 = bottomRightIn.getX() + (topLeftOut.getX() - topRightIn.getX()) / (yPos2 + 1);
        y2 = bottomRightIn.getY() + (topLeftOut.getY() - topRightIn.getY()) / (yPos2 + 1);
        ResultPoint outPoint1 = new ResultPoint(x1, y1);
        ResultPoint outPoint2 = new ResultPoint(x2, y2);
        // With one candidate in the image that one is taken; with none the result is null, which
        // detect turns into NotFoundException.
        if (!isInImage(outPoint1)) {
            if (isInImage(outPoint2)) {
                return outPoint2;
            }
            return null;
        }

        if (!isInImage(outPoint2)) {
            return outPoint1;
        }
        // both candidates lie in the image: take the one with more transitions towards it
        int y1Total = countTransitions(interpolateTopRight, outPoint1) + countTransitions(interpolateBottomLeft, outPoint1);
        int y2Total = countTransitions(interpolateTopRight, outPoint2) + countTransitions(interpolateBottomLeft, outPoint2);
        // Equal totals go to the second candidate.
        if (y1Total > y2Total) {
            return outPoint1;
        }
        return outPoint2;

    }

    /**
     * Throws NotFoundException when the corner finder fails or no fourth corner is found.
     */
    public DetectorResult detect() throws NotFoundException {
        ResultPoint[] orderTopLeft = orientCorners(orderCorners(cornerFinder.detect()));
        ResultPoint fourthCorner = findFourthCorner(orderTopLeft);
        orderTopLeft[3] = fourthCorner;
        if (fourthCorner == null)
            throw NotFoundException.getNotFoundInstance();

        ResultPoint[] expandPoints = expandCorners(orderTopLeft);
        ResultPoint topLeft = expandPoints[0];
        ResultPoint bottomLeft = expandPoints[1];
        ResultPoint bottomRight = expandPoints[2];
        ResultPoint topRight = expandPoints[3];
        int topFirst = countTransitions(topLeft, topRight);
        // Grid sizes are kept even: transitions+1 is used when even, otherwise transitions+2.
        // Example: 9 transitions give 10, 10 give 12.
        int topSecond = topFirst + 1;
        int rightFirst = countTransitions(bottomRight, topRight);
        int rightSecond = rightFirst + 1;
        if ((topSecond & 0x01) == 1)
            topSecond = topFirst + 2;
        if ((rightSecond & 0x01) == 1)
            rightSecond = rightFirst + 2;
        // a nearly square symbol is sampled as a square
        if (4 * topSecond < 7 * rightSecond && 4 * rightSecond < 7 * topSecond) {
            // Example: 12 and 18 pass both 4:7 tests (48 < 126, 72 < 84) and both become 18; 12
            // and 22 fail (88 < 84 is false) and stay as they are.
            topSecond = Math.max(topSecond, rightSecond);
            rightSecond = topSecond;
        }
        final BitMatrix bits = sampleGrid(image, topLeft, bottomLeft, bottomRight, topRight, topSecond, rightSecond);
        // Result points keep expandCorners' order: topLeft, bottomLeft, bottomRight, topRight.
        return new DetectorResult(bits, new ResultPoint[]{topLeft, bottomLeft, bottomRight, topRight});
    }

    /**
     * Treats the corners as the loop points[0], points[1], points[3], points[2] and counts
     * transitions on each side. The returned array always has the side with the fewest transitions
     * between its entries 1 and 2. Each test is strict, so a tie keeps the side checked earlier,
     * in the order AB, BC, CD, DA.
     */
    public final ResultPoint[] orderCorners(ResultPoint[] points) {
        ResultPoint pointA = points[0];
        ResultPoint pointB = points[1];
        ResultPoint pointC = points[3];
        ResultPoint pointD = points[2];
        int transitionsAB = countTransitions(pointA, pointB);
        int transitionsBC = countTransitions(pointB, pointC);
        int transitionsCD = countTransitions(pointC, pointD);
        int transitionsDA = countTransitions(pointD, pointA);

        // start the order at the side with the fewest transitions
        int min = transitionsAB;
        ResultPoint[] ordered = {pointD, pointA, pointB, pointC};
        if (min > transitionsBC) {
            min = transitionsBC;
            ordered[0] = pointA;
            ordered[1] = pointB;
            ordered[2] = pointC;
            ordered[3] = pointD;
        }
        if (min > transitionsCD) {
            min = transitionsCD;
            ordered[0] = pointB;
            ordered[1] = pointC;
            ordered[2] = pointD;
            ordered[3] = pointA;
        }
        if (min > transitionsDA) {
            ordered[0] = pointC;
            ordered[1] = pointD;
            ordered[2] = pointA;
            ordered[3] = pointB;
        }
        return ordered;
    }

    /**
     * Counts transitions out to points[0] and points[3] from two points near points[1] and
     * points[2], each moved 1/(4(t+1)+1) toward the other, t being the transitions from points[0]
     * to points[3]. Fewer on the points[0] side keeps the order; otherwise, ties included, the
     * array is rotated so points[1] comes first. The passed array is changed in place and
     * returned.
     */
    public final ResultPoint[] orientCorners(ResultPoint[] points) {
        ResultPoint point0 = points[0];
        ResultPoint point1 = points[1];
        ResultPoint point2 = points[2];
        ResultPoint point3 = points[3];
        int yStart = countTransitions(point0, point3) + 1 << 2;
        ResultPoint TopLeftInPoint = interpolatePoint(point1, point2, yStart);
        ResultPoint TopRightInPoint = interpolatePoint(point2, point1, yStart);
        int topLeftTop = countTransitions(TopLeftInPoint, point0);
        int topRightTop = countTransitions(TopRightInPoint, point3);
        if (topLeftTop < topRightTop) {
            points[0] = point0;
            points[1] = point1;
            points[2] = point2;
            points[3] = point3;
        } else {
            points[0] = point1;
            points[1] = point2;
            points[2] = point3;
            points[3] = point0;
        }
        return points;
    }

    /**
     * Bounds come from image.getWidth() and image.getHeight(). getX() may be 0, but getY() must be above 0.
     */
    public final boolean isInImage(ResultPoint point) {
        // Checked by findFourthCorner on each candidate before it is used.
        return point.getX() >= 0 && point.getX() < image.getWidth() &&
                point.getY() > 0 && point.getY() < image.getHeight();
    }

    /**
     * Pushes each corner one pixel outward from the centroid, then pulls it inward along both
     * adjacent sides by 1/(4d+1) of each, d being an even module count found as in detect.
     * Example: d = 10 gives step 40, a move of 1/41 of a side, a little under a quarter of a
     * module if the side spans ten modules. Output follows the input order, points[0] to
     * points[3].
     */
    public final ResultPoint[] expandCorners(ResultPoint[] points) {
        ResultPoint point0 = points[0];
        ResultPoint point1 = points[1];
        ResultPoint point2 = points[2];
        ResultPoint point3 = points[3];

        ResultPoint extendTopLeft, extendBottomLeft, extendBottomRight, extendTopRight;
        int dimensionTopLeft, dimensionTopRight;

        int yStart = countTransitions(point0, point3) + 1;
        ResultPoint dimensionTopLeftPoint = interpolatePoint(point0, point1, countTransitions(point2, point3) + 1 << 2);
        ResultPoint dimensionTopRightPoint = interpolatePoint(point2, point1, yStart << 2);
        int temp = countTransitions(dimensionTopLeftPoint, point3);
        dimensionTopLeft = temp + 1;
        if ((dimensionTopLeft & 0x01) == 1)
            dimensionTopLeft = temp + 2;

        temp = countTransitions(dimensionTopRightPoint, point3);
        dimensionTopRight = temp + 1;
        if ((dimensionTopRight & 0x01) == 1)
            dimensionTopRight = temp + 2;

        // Centroid of the four corners, the reference extendPoint pushes away from.
        float x_0 = (point0.getX() + point1.getX() + point2.getX() + point3.getX()) / 4;
        float y_0 = (point0.getY() + point1.getY() + point2.getY() + point3.getY()) / 4;

        extendTopLeft = extendPoint(point0, x_0, y_0);
        extendBottomLeft = extendPoint(point1, x_0, y_0);
        extendBottomRight = extendPoint(point2, x_0, y_0);
        extendTopRight = extendPoint(point3, x_0, y_0);

        int stepRight = dimensionTopRight << 2;
        ResultPoint pointLeft = interpolatePoint(extendTopLeft, extendBottomLeft, stepRight);
        int stepLeft = dimensionTopLeft << 2;
        return new ResultPoint[]{
                interpolatePoint(pointLeft, extendTopRight, stepLeft),
                interpolatePoint(interpolatePoint(extendBottomLeft, extendTopLeft, stepRight), extendBottomRight, stepLeft),
                interpolatePoint(interpolatePoint(extendBottomRight, extendTopRight, stepRight), extendBottomLeft, stepLeft),
                interpolatePoint(interpolatePoint(extendTopRight, extendBottomRight, stepRight), extendTopLeft, stepLeft)};
    }

    /**
     * Walks the pixels of a Bresenham line from start toward end, coordinates truncated to int,
     * and counts each color change between consecutive pixels. Example: white, white, black,
     * black, white along the walk gives 2. The end pixel itself is not read, and equal start and
     * end give 0. Both points must lie in the image, as the walk does no bounds checks of its own.
     */
    public final int countTransitions(ResultPoint start, ResultPoint end) {
        int startX = (int) start.getX();
        int startY = (int) start.getY();
        int endX = (int) end.getX();
        int endY = (int) end.getY();

        // Steep lines swap x and y so the loop always steps along the longer axis; reads swap them
        // back.
        boolean steep = Math.abs(endY - startY) > Math.abs(endX - startX);
        if (steep) {
            int temp = startX;
            startX = startY;
            startY = temp;
            temp = endX;
            endX = endY;
            endY = temp;
        }

        int dx = Math.abs(endX - startX);
        int dy = Math.abs(endY - startY);
        // Starting the error at -dx/2 makes the first y step come halfway along, keeping the walk
        // centered on the true line.
        int error = -dx / 2;
        int ystep = startY < endY ? 1 : -1;
        int xstep = startX < endX ? 1 : -1;

        int transitions = 0;
        // The first pixel read in the loop is start itself, so its comparison never counts.
        boolean inBlack = image.get(steep ? startY : startX, steep ? startX : startY);

        for (int x = startX, y = startY; x != endX; x += xstep) {
            boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // Stops once y has reached endY and another y step would be due.
                if (y == endY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return transitions;
    }
}
