package app.model.download;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import mlkit.models.ModelTask;

/**
 * Continues with the task of the held loader once the previous task has succeeded.
 */
public final class ModelLoadTask implements SuccessContinuation {
    public ModelTask loader;

    public ModelLoadTask(ModelTask loader) {
        this.loader = loader;
    }

    /**
     * Ignores the previous result and returns the task of the loader given to the constructor.
     */
    @Override
    public final Task then(Object result) {
        return loader.getTask();
    }
}
