/*
 * Stand-in for ML Kit digital ink: registers with ML Kit common (the served library) the model
 * manager that RemoteModelManager hands digital-ink models to. The handwriting models live on
 * Google's servers, which this host does not reach, so a download has nothing to fetch: it
 * succeeds at once and the model counts as downloaded until it is deleted.
 */
package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager.RemoteModelManagerRegistration;
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DigitalInkModelRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        ModelManager manager = new ModelManager();
        return Collections.singletonList(Component.intoSet(
                new RemoteModelManagerRegistration(DigitalInkRecognitionModel.class, () -> manager),
                RemoteModelManagerRegistration.class));
    }

    static class ModelManager implements RemoteModelManagerInterface<DigitalInkRecognitionModel> {
        private final Set<DigitalInkRecognitionModel> downloaded = new HashSet<>();

        @Override
        public synchronized Task<Void> download(DigitalInkRecognitionModel model, DownloadConditions conditions) {
            downloaded.add(model);
            return Tasks.forResult(null);
        }

        @Override
        public synchronized Task<Void> deleteDownloadedModel(DigitalInkRecognitionModel model) {
            downloaded.remove(model);
            return Tasks.forResult(null);
        }

        @Override
        public synchronized Task<Set<DigitalInkRecognitionModel>> getDownloadedModels() {
            return Tasks.forResult(new HashSet<>(downloaded));
        }

        @Override
        public synchronized Task<Boolean> isModelDownloaded(DigitalInkRecognitionModel model) {
            return Tasks.forResult(downloaded.contains(model));
        }
    }
}
