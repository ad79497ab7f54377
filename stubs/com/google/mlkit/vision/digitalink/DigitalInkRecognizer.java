/*
 * Stand-in for ML Kit's handwriting recognizer. The recognition engine ships inside Google's
 * library and its downloaded models, neither of which can be had here, so this one reads only the
 * basic strokes: each stroke is a horizontal (一), vertical (丨), left-falling (丿) or dot (丶)
 * stroke by the direction from its first to its last point, and the candidates are the character
 * that a few such strokes make (一, 二, 三, 十), if any, then the strokes themselves.
 */
package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DigitalInkRecognizer {
    private final DigitalInkRecognizerOptions options;

    DigitalInkRecognizer(DigitalInkRecognizerOptions options) {
        this.options = options;
    }

    private static final Map<String, String> CHARACTERS = Map.of("一", "一", "一一", "二", "一一一", "三", "一丨", "十");

    public Task<RecognitionResult> recognize(Ink ink) {
        StringBuilder strokes = new StringBuilder();
        for (Ink.Stroke stroke : ink.getStrokes()) {
            List<Ink.Point> points = stroke.getPoints();
            if (points.isEmpty()) continue;
            float dx = points.get(points.size() - 1).getX() - points.get(0).getX();
            float dy = points.get(points.size() - 1).getY() - points.get(0).getY();
            strokes.append(Math.abs(dx) >= 2 * Math.abs(dy) ? "一" : Math.abs(dy) >= 2 * Math.abs(dx) ? "丨" : dx < 0 ? "丿" : "丶");
        }
        List<RecognitionCandidate> candidates = new ArrayList<>();
        if (CHARACTERS.containsKey(strokes.toString())) candidates.add(new RecognitionCandidate(CHARACTERS.get(strokes.toString())));
        if (strokes.length() > 0 && !strokes.toString().equals("一")) candidates.add(new RecognitionCandidate(strokes.toString()));
        return Tasks.forResult(new RecognitionResult(candidates));
    }

    public void close() {
        // The stand-in holds no engine or model to free.
    }
}
