/*
 * Abstract wrapper exposing a Task and accepting ML Kit download conditions.
 */
package mlkit.models;

import com.google.mlkit.common.model.DownloadConditions;
import com.google.android.gms.tasks.Task;

public abstract class ModelTask {
    public abstract Task getTask();

    public abstract void configure(DownloadConditions downloadConditions);
}
