/*
 * Stand-in for the voice assistant app's service (package com.galralor.lancy.assistant, not to be had here): the
 * binder that LAiuiClient binds with the action com.galralor.action.LAIUI_CLIENT_BIND. It answers the client's
 * handshake, keeps each client's callbacks by key, and sends them the commands given to send(), as the assistant does
 * with what it recognised. No assistant app is installed on this host, so the tests and the start example hand its
 * binder to bindService in the assistant's place.
 */
package com.galralor.lancy.assistant;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galralor.lancy.ai.sdk.ClientBinderManager;
import com.galralor.lancy.ai.sdk.IAClientBinderManager;
import com.galralor.lancy.ai.sdk.IAServerBinderManager;
import com.galralor.lancy.ai.sdk.IAServerCalled;
import com.galralor.lancy.ai.sdk.IAServerFeedback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AssistantService extends Service {
    private static final Map<String, IBinder> initCallbacks = new ConcurrentHashMap<>();
    private static final Map<String, IBinder> commandObservers = new ConcurrentHashMap<>();
    private static final Map<String, IBinder> mpCommandObservers = new ConcurrentHashMap<>();

    private final IAServerFeedback.Stub feedback = new IAServerFeedback.Stub() {
        @Override
        public void setInitCallback(String key, IBinder callback) {
            keep(initCallbacks, key, callback);
        }

        @Override
        public void subscribeCommand(String key, IBinder observer) {
            keep(commandObservers, key, observer);
        }

        @Override
        public void subscribeMPCommand(String key, IBinder observer) {
            keep(mpCommandObservers, key, observer);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    private final IAServerCalled.Stub called = new IAServerCalled.Stub() {
        @Override
        public boolean init(String key) {
            IBinder callback = initCallbacks.get(key);
            if (callback instanceof ClientBinderManager.InitStub) ((ClientBinderManager.InitStub) callback).onInit(true);
            return true;
        }

        @Override
        public boolean release(String key) {
            initCallbacks.remove(key);
            commandObservers.remove(key);
            mpCommandObservers.remove(key);
            return true;
        }

        @Override
        public boolean playTTS(String text) {
            System.out.println("assistant says: " + text);
            return true;
        }

        @Override
        public boolean sendMPCommand(String command) {
            for (IBinder observer : mpCommandObservers.values()) {
                ((ClientBinderManager.MPCommandStub) observer).onMPCommand(command);
            }
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    private final IAServerBinderManager.Stub manager = new IAServerBinderManager.Stub() {
        @Override
        public boolean setClientBinderManager(IAClientBinderManager client) {
            return client != null;
        }

        @Override
        public IBinder queryBinder(String apiName) {
            if (IAServerFeedback.class.getName().equals(apiName)) return feedback;
            if (IAServerCalled.class.getName().equals(apiName)) return called;
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }

    /** Sends a recognised command and its JSON data to every client that subscribed to commands. */
    public static void send(String command, String data) {
        for (IBinder observer : commandObservers.values()) {
            ((ClientBinderManager.CommandStub) observer).onCommand(command, data);
        }
    }

    private static void keep(Map<String, IBinder> map, String key, IBinder binder) {
        if (binder == null) map.remove(key);
        else map.put(key, binder);
    }
}
