/*
 * Holds one shared GmsLogger created with the CustomModelFileMover tag.
 */
package app.model.download;

import com.google.android.gms.common.internal.GmsLogger;

public final class ModelMoverConstants {
    public static final GmsLogger MOVER_TAG = new GmsLogger("CustomModelFileMover", "");
}
