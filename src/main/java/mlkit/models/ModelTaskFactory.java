package mlkit.models;

import remote.DownloadConditions;
import remote.RemoteModel;
import tasks.Task;

/**
 * Builds one Task for a given remote model and download conditions.
 */
public interface ModelTaskFactory {
    Task create(RemoteModel remoteModel, DownloadConditions downloadConditions);

}
