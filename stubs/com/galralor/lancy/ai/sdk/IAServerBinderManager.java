package com.galralor.lancy.ai.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/* Stand-in for the voice assistant SDK (the assistant app is not on this host); only what LAiuiClient and AiuiManager call. */
public interface IAServerBinderManager extends IInterface {
    boolean setClientBinderManager(IAClientBinderManager manager) throws RemoteException;
    IBinder queryBinder(String apiName) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IAServerBinderManager {
        /** Only a binder of this process answers; no assistant process is here to proxy to. */
        public static IAServerBinderManager asInterface(IBinder binder) {
            return binder instanceof IAServerBinderManager ? (IAServerBinderManager) binder : null;
        }
    }
}
