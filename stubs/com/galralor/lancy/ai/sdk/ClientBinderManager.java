package com.galralor.lancy.ai.sdk;

import android.os.Binder;
import android.os.IBinder;

import com.galralor.lancy.ai.client.callback.ICommandObserver;
import com.galralor.lancy.ai.client.callback.IInitListener;
import com.galralor.lancy.ai.client.callback.IMPCommandObserver;

/* Stand-in for the voice assistant SDK (the assistant app is not on this host); only what LAiuiClient and AiuiManager call. */
public final class ClientBinderManager {
    private static final ClientBinderManager INSTANCE = new ClientBinderManager();
    private IInitListener initListener;
    private ICommandObserver commandObserver;
    private IMPCommandObserver mpCommandObserver;
    private IBinder initStub, commandStub, mpCommandStub;

    public static ClientBinderManager getInstance() { return INSTANCE; }

    /** The callback binders the client hands to the assistant; each forwards to the listener set here. */
    public void instantiateClientBinder() {
        initStub = new InitStub();
        commandStub = new CommandStub();
        mpCommandStub = new MPCommandStub();
    }

    /** The assistant's answer to the client's init. */
    public final class InitStub extends Binder {
        public void onInit(boolean success) {
            if (initListener != null) initListener.onInit(success);
        }
    }

    /** A voice command the assistant recognised, with its JSON data. */
    public final class CommandStub extends Binder {
        public void onCommand(String command, String data) {
            if (commandObserver != null) commandObserver.onCommand(command, data);
        }
    }

    public final class MPCommandStub extends Binder {
        public void onMPCommand(String command) {
            if (mpCommandObserver != null) mpCommandObserver.onMPCommand(command);
        }
    }

    public void release() {
        initStub = commandStub = mpCommandStub = null;
        initListener = null;
        commandObserver = null;
        mpCommandObserver = null;
    }

    public void setInitListener(IInitListener listener) { initListener = listener; }
    public void setCommandObserver(ICommandObserver observer) { commandObserver = observer; }
    public void setMPCommandObserver(IMPCommandObserver observer) { mpCommandObserver = observer; }
    public IBinder getInitCallbackStub() { return initStub; }
    public IBinder getCommandObserverStub() { return commandStub; }
    public IBinder getMPCommandObserverStub() { return mpCommandStub; }
}
