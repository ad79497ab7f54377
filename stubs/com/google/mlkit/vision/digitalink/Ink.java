/*
 * Stand-in for ML Kit digital ink: strokes of timed points, as the drawing surface records them.
 */
package com.google.mlkit.vision.digitalink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each Point keeps the timestamp given to create, but unlike ML Kit's Point, which returns it from
 * getTimestamp, this stub gives no way to read it back.
 */
public class Ink {
    private final List<Stroke> strokes;

    private Ink(List<Stroke> strokes) {
        this.strokes = Collections.unmodifiableList(strokes);
    }

    public List<Stroke> getStrokes() {
        return strokes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final List<Stroke> strokes = new ArrayList<>();

        public Builder addStroke(Stroke stroke) {
            strokes.add(stroke);
            return this;
        }

        public Ink build() {
            return new Ink(new ArrayList<>(strokes));
        }
    }

    public static class Stroke {
        private final List<Point> points;

        private Stroke(List<Point> points) {
            this.points = Collections.unmodifiableList(points);
        }

        public List<Point> getPoints() {
            return points;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final List<Point> points = new ArrayList<>();

            public Builder addPoint(Point point) {
                points.add(point);
                return this;
            }

            public Stroke build() {
                return new Stroke(new ArrayList<>(points));
            }
        }
    }

    public static class Point {
        private final float x;
        private final float y;
        private final Long timestamp;

        private Point(float x, float y, Long timestamp) {
            this.x = x;
            this.y = y;
            this.timestamp = timestamp;
        }

        public static Point create(float x, float y, long timestamp) {
            return new Point(x, y, timestamp);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
