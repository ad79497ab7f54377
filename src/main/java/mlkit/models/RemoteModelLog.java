package mlkit.models;

import logging.GmsLogger;

/**
 * Shared logger tagged RemoteModelFileManager, created once when the class loads.
 */
public class RemoteModelLog {
    public static final GmsLogger logger;

    static {
        logger = new GmsLogger("RemoteModelFileManager", "");
    }
}
