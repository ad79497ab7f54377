/*
 * Stand-in for ML Kit's handwriting recognizer. The recognition engine ships inside Google's
 * library and its downloaded models, neither of which can be had here, so this one finds no
 * candidates: the callers' success path runs with an empty list.
 */
package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;

public class DigitalInkRecognizer {
    private final DigitalInkRecognizerOptions options;

    DigitalInkRecognizer(DigitalInkRecognizerOptions options) {
        this.options = options;
    }

    public Task<RecognitionResult> recognize(Ink ink) {
        return Tasks.forResult(new RecognitionResult(Collections.emptyList()));
    }
}
