/*
 * Implements ModelTaskFactory. create gets a ModelTask from createLoader and configures it with
 * the download conditions. It then chains a ModelLoadTask onto an already-completed Task on the
 * ModelExecutors executor, so the returned Task settles with the loader's own task. The options
 * passed to the constructor are held for createLoader, which builds a ModelDirectories from them.
 */
package app.model.download;

import com.google.android.gms.internal.mlkit_common.o0_2;
import com.google.android.gms.internal.mlkit_common.w0_2;

import tasks.Task;
import tasks.Tasks;

import request.DownloadConditions;
import request.DownloadRequest;
import request.ModelSource;

import config.ModelExecutors;
import config.ModelOptions;

import mlkit.models.ModelDirectories;
import mlkit.models.ModelTask;
import mlkit.models.ModelTaskFactory;
import mlkit.models.RemoteModelLog;

public final class ModelDownloader implements ModelTaskFactory {
    public final o0_2 logger;
    public final ModelOptions options;

    public ModelDownloader(ModelOptions options) {
        o0_2 commonLogger = w0_2.b("common");
        this.options = options;
        logger = commonLogger;
    }

    @Override
    public final Task create(DownloadRequest downloadRequest, DownloadConditions downloadConditions) {
        android.support.v4.media.e_2.a(downloadRequest);
        ModelTask task = createLoader(null);

        task.configure(downloadConditions);
        // Starting from forResult(null) lets the continuation run once the executor picks it up,
        // and ModelLoadTask ignores that null result.
        return Tasks
                .forResult(null)
                .continueWithTask(ModelExecutors.getExecutor(), new ModelLoadTask(task));
    }

    public final ModelTask createLoader(ModelSource source) {
        Object remoteLogger = RemoteModelLog.logger;
        Object directoriesLogger = ModelDirectories.logger;
        ModelOptions modelOptions = this.options;
        ModelDirectories directories = new ModelDirectories(modelOptions);
        Object tag = ModelMoverConstants.MOVER_TAG;
        // every call ends here with a NullPointerException
        throw null;
    }
}
