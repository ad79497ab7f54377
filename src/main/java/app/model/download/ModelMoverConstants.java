package app.model.download;

import logging.LogTag;

/**
 * Holds the log tag shared by the model download code; its second argument is left empty.
 */
public final class ModelMoverConstants {
    public static final LogTag MOVER_TAG = new LogTag("CustomModelFileMover", "");
}
