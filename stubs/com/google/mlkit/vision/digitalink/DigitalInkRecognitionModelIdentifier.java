/*
 * Stand-in for ML Kit digital ink (com.google.mlkit:digital-ink-recognition is not served): a
 * model is named by its language tag.
 */
package com.google.mlkit.vision.digitalink;

public class DigitalInkRecognitionModelIdentifier {
    final String languageTag;

    private DigitalInkRecognitionModelIdentifier(String languageTag) {
        this.languageTag = languageTag;
    }

    public static DigitalInkRecognitionModelIdentifier fromLanguageTag(String languageTag) {
        return new DigitalInkRecognitionModelIdentifier(languageTag);
    }

}
