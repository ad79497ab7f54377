package com.galralor.lancy.ai.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/* Stand-in for the voice assistant SDK (the assistant app is not on this host); only what LAiuiClient and AiuiManager call. */
public interface IAServerFeedback extends IInterface {
    void setInitCallback(String key, IBinder callback) throws RemoteException;
    void subscribeCommand(String key, IBinder observer) throws RemoteException;
    void subscribeMPCommand(String key, IBinder observer) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IAServerFeedback {
        public static IAServerFeedback asInterface(IBinder binder) {
            return binder instanceof IAServerFeedback ? (IAServerFeedback) binder : null;
        }
    }
}
