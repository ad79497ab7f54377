/*
 * Stand-in for ML Kit digital ink: the model of one language.
 */
package com.google.mlkit.vision.digitalink;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;

public class DigitalInkRecognitionModel extends RemoteModel {
    private final DigitalInkRecognitionModelIdentifier identifier;

    private DigitalInkRecognitionModel(DigitalInkRecognitionModelIdentifier identifier) {
        super(identifier.languageTag, null, ModelType.DIGITAL_INK);
        this.identifier = identifier;
    }

    public static Builder builder(DigitalInkRecognitionModelIdentifier identifier) {
        return new Builder(identifier);
    }

    public static class Builder {
        private final DigitalInkRecognitionModelIdentifier identifier;

        Builder(DigitalInkRecognitionModelIdentifier identifier) {
            this.identifier = identifier;
        }

        public DigitalInkRecognitionModel build() {
            return new DigitalInkRecognitionModel(identifier);
        }
    }
}
