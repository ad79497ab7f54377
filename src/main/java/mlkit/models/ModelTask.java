package mlkit.models;

import remote.DownloadConditions;
import tasks.Task;

/**
 * Subclasses supply the Task and accept the download conditions to apply.
 */
public abstract class ModelTask {
    public abstract Task getTask();

    public abstract void configure(DownloadConditions downloadConditions);
}
