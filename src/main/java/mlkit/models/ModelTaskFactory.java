/*
 * Single-method interface that produces a Task for a remote model under given download conditions.
 */
package mlkit.models;

import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModel;
import com.google.android.gms.tasks.Task;

public interface ModelTaskFactory {
    Task create(RemoteModel remoteModel, DownloadConditions downloadConditions);

}
