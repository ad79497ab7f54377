package com.galralor.lancy.ai.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/* Stand-in for the voice assistant SDK (the assistant app is not on this host); only what LAiuiClient and AiuiManager call. */
public interface IAServerCalled extends IInterface {
    boolean init(String key) throws RemoteException;
    boolean release(String key) throws RemoteException;
    boolean playTTS(String text) throws RemoteException;
    boolean sendMPCommand(String command) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IAServerCalled {
        public static IAServerCalled asInterface(IBinder binder) {
            return binder instanceof IAServerCalled ? (IAServerCalled) binder : null;
        }
    }
}
