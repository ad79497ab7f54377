package com.galralor.lancy.ai.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/* Stand-in for the voice assistant SDK (the assistant app is not on this host); only what LAiuiClient and AiuiManager call. */
public interface IAClientBinderManager extends IInterface {
    void logSwitch(boolean switchon) throws RemoteException;
    IBinder queryBinder(String apiName) throws RemoteException;

    abstract class Stub extends Binder implements IAClientBinderManager {
        @Override
        public IBinder asBinder() { return this; }
    }
}
