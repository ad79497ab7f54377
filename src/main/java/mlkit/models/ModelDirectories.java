/*
 * Holds the ML Kit context passed in at construction, alongside a shared logger and three fixed
 * model path names.
 */
package mlkit.models;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.android.gms.common.internal.GmsLogger;

public class ModelDirectories {
    public static final GmsLogger logger;

    static {
        logger = new GmsLogger("ModelFileHelper", "");
    }
    /**
     * Each name fills one template, so this one becomes com.google.mlkit.translate.models, and the
     * next two differ only in that word.
     */
    public static final String translateModelsPath = String.format("com.google.mlkit.%s.models", "translate");
    public static final String customModelsPath = String.format("com.google.mlkit.%s.models", "custom");
    public static final String baseModelsPath = String.format("com.google.mlkit.%s.models", "base");
    public final MlKitContext fileManager;

    public ModelDirectories(MlKitContext fileManager) {
        this.fileManager = fileManager;
    }
}
