/*
 * Binds to a service in another app package by intent action and relays calls and subscriptions to
 * it over Binder. init creates the single instance with the application context and logging
 * fallbacks for any null listener. connect binds the service, and onServiceConnected links a death
 * recipient, registers the client stub and runs setupClient, which looks up the feedback and
 * server-call interfaces by class name, pushes the stored listeners and calls the server's init
 * with the key. mConnectState (0 idle, 1 bind pending, 2 connected) is shared by all of these.
 * Failed setup steps retry on a main-thread handler, and a dead server process brings a delayed
 * reconnect while auto-reconnect is on.
 */
package com.galralor.lancy.ai;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galralor.lancy.ai.client.callback.ICommandObserver;
import com.galralor.lancy.ai.client.callback.IConnectStateListener;
import com.galralor.lancy.ai.client.callback.IInitListener;
import com.galralor.lancy.ai.client.callback.IMPCommandObserver;
import com.galralor.lancy.ai.client.callback.IResultListener;
import com.galralor.lancy.ai.sdk.ClientBinderManager;
import com.galralor.lancy.ai.sdk.IAClientBinderManager;
import com.galralor.lancy.ai.sdk.IAServerBinderManager;
import com.galralor.lancy.ai.sdk.IAServerCalled;
import com.galralor.lancy.ai.sdk.IAServerFeedback;
import com.galralor.lancy.ai.util.LogUtils;

public class LAiuiClient {

    private static final String TAG = "LAiuiClient";
    private static final String TEST_TAG = "test-" + LAiuiClient.class.getSimpleName();

    private static final String SERVER_PACKAGE = "com.galralor.lancy.assistant";
    private static final String SERVER_CONNECT_ACTION = "com.galralor.action.LAIUI_CLIENT_BIND";

    /**
     * Set by init and cleared by destory. getInstance throws while it is null.
     */
    private static LAiuiClient mInstance;

    private Context mContext;
    /**
     * Passed to the server in init, release, setInitCallback and both subscribe calls, so the
     * server tells clients apart by this value.
     */
    private String mKey;
    /**
     * This listener and the observers below are only stored by their setters. They reach the
     * server in setupClient, so a change made after connecting takes effect on the next retryInit
     * or reconnect.
     */
    private IInitListener mInitListener;
    private ICommandObserver mCommandObserver;
    private String[] mCommandArr;
    private IMPCommandObserver mMPCommandObserver;
    private IConnectStateListener mConnectStateListener;
    private IAServerBinderManager mServerBinderManagerProxy;
    private Intent mServerIntent;
    /**
     * False until a server init call returns true. It is overwritten on each setupClient that gets
     * that far.
     */
    private boolean mServerInitResult;
    /**
     * 0 means idle, 1 means bindService was called and no answer has come yet, and 2 means
     * onServiceConnected has run. connect only binds from 0.
     */
    private int mConnectState = 0;
    private IResultListener mResultListener;
    /**
     * Only destory clears this. After that, binderDied no longer schedules a reconnect.
     */
    private boolean mAutoReconnect = true;
    private int mReinitDelayMilis = 500;
    private int mReconnectDelayMillis = 1500;
    /**
     * Counts retries of setupClient. It is reset on connect, on disconnect, and when the retry
     * limit is reached.
     */
    private int mReTryTime = 0;
    /**
     * Retries and reconnects are posted here, so they always run on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * This stub is handed to the server. It ignores logSwitch and returns null for every name
     * asked of queryBinder.
     */
    private final IAClientBinderManager.Stub mClientBinderManagerStub = new IAClientBinderManager.Stub() {

        @Override
        public void logSwitch(boolean switchon) throws RemoteException {
        }

        @Override
        public IBinder queryBinder(String apiName) throws RemoteException {
            return null;
        }

    };

    /**
     * Allows five retries. Example: mReTryTime goes 0→1…4→5, running setupClient each time, each
     * about 500 ms after a failure. A sixth run finds 5, logs, resets to 0 and stops.
     */
    private final Runnable mRetrySetUpClentTask = new Runnable() {
        @Override
        public void run() {
            if (mReTryTime < 5) {
                mReTryTime++;
                LogUtils.i(TAG, "Retry setupClient, ReTryTime：" + mReTryTime);
                setupClient();
                return;
            }
            LogUtils.e(TAG, "Beyond retrytime, give up setupClient...");
            mReTryTime = 0;
            mHandler.removeCallbacks(mRetrySetUpClentTask);
        }
    };

    private final IBinder.DeathRecipient mServerDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtils.e(TAG, "Remote server died xxxxxx");
            // Uses the same lock as connect, isIdle and isReady, so those never see state 0
            // alongside a proxy that is being dropped.
            synchronized (LAiuiClient.this) {
                mConnectState = 0;
                if (null != mServerBinderManagerProxy) {
                    mServerBinderManagerProxy.asBinder().unlinkToDeath(mServerDeathRecipient, 0);
                }
                mServerBinderManagerProxy = null;
            }
            // Runs outside the lock. connect then sees state 0 and binds again after the reconnect
            // delay.
            reconnect();
        }
    };

    private final ServiceConnection mServerServiceConn = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtils.i(TAG, "RemoteServerServiceConn, onServiceConnected.");
            // The retry counter is reset so each new connection gets the full five setup retries.
            mConnectState = 2;
            mReTryTime = 0;

            try {
                // Without this link, binderDied would not fire when the server process dies, and
                // no automatic reconnect would happen.
                service.linkToDeath(mServerDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
                if(mResultListener != null) {
                    // A linking failure is only reported; the connection setup still goes on.
                    mResultListener.result("service.linkToDeath", "02707", e);
                }
            }

            // This must be set before setupClient, because isReady and setupClient read this
            // proxy.
            mServerBinderManagerProxy = IAServerBinderManager.Stub.asInterface(service);

            try {
                // The result is only logged. A false result or an exception does not stop setup.
                boolean result = mServerBinderManagerProxy.setClientBinderManager(mClientBinderManagerStub);
                LogUtils.d(TAG, "setClientBinderManager, result: " + result);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            setupClient();

            if (null != mConnectStateListener) {
                mConnectStateListener.onConnected();
            }
        }

        // The system calls this when the server connection is lost. An explicit unbindService does
        // not call it, so disconnect resets state itself. The proxy is left in place here.
        public void onServiceDisconnected(ComponentName className) {
            LogUtils.w(TAG, "RemoteServerServiceConn, onServiceDisconnected.");
            mConnectState = 0;
            mReTryTime = 0;
            if (null != mServerBinderManagerProxy) {
                mServerBinderManagerProxy.asBinder().unlinkToDeath(mServerDeathRecipient, 0);
            }

            if (null != mConnectStateListener) {
                mConnectStateListener.onDisconnected();
            }
        }
    };

    /**
     * Wraps the server package and action into an intent, and puts a logging fallback in place of
     * either listener that is null.
     */
    private LAiuiClient(Context context, String key, IConnectStateListener listener, IResultListener resultListener) {
        if (null == context) {
            throw new IllegalArgumentException("Constructor param context can not be null !!!");
        }
        LogUtils.d(TEST_TAG, "Throws exception before.........................");
        // The application context is stored so the singleton does not keep an Activity passed in
        // by the caller.
        this.mContext = context.getApplicationContext();

        this.mKey = key;

        this.mServerIntent = new Intent();
        mServerIntent.setPackage(SERVER_PACKAGE);
        mServerIntent.setAction(SERVER_CONNECT_ACTION);

        if (null == listener) {
            this.mConnectStateListener = new IConnectStateListener() {
                @Override
                public void onConnected() {
                    LogUtils.i(TAG, "DefaultConnectSateListener, onConnected......");
                }

                @Override
                public void onDisconnected() {
                    LogUtils.w(TAG, "DefaultConnectSateListener, onDisconnected......");
                }

                @Override
                public void onError(String msg) {
                    LogUtils.e(TAG, "DefaultConnectSateListener, onError, msg: " + msg);
                }
            };
        } else {
            this.mConnectStateListener = listener;
        }

        if(null == resultListener) {
            this.mResultListener = new IResultListener() {
                @Override
                public void result(String method, String errCode, Exception ex) {
                    LogUtils.d(TAG, "DefaultResultListener, method: "+method+", errCode = " + errCode);
                    if(null != ex) {
                        ex.printStackTrace();
                    }
                }
            };
        } else {
            this.mResultListener = resultListener;
        }

        // Prepares the client-side binder helper, whose stubs setupClient later passes to the
        // server.
        ClientBinderManager.getInstance().instantiateClientBinder();
    }

    /**
     * Not synchronized. It throws until one of the init overloads has run, and again after
     * destory.
     */
    public static LAiuiClient getInstance() {
        if (null == mInstance) {
            throw new RuntimeException("Please call LAiuiClient.init(Context) first.", null);
        }

        return mInstance;
    }

    /**
     * @param context the context which to get ApplicationContext.
     * @param key     client key passed to the server.
     */
    public synchronized static void init(Context context, String key) {
        init(context, key, null, null);
    }

    private synchronized boolean isIdle() {
        return 0 == mConnectState;
    }

    private synchronized boolean isReady() {
        // Needs state 2 and a live server binder. Both the connected state and a server process
        // that is still alive are required.
        return 2 == mConnectState && mServerBinderManagerProxy.asBinder().isBinderAlive();
    }

    private void reconnect() {
        LogUtils.w(TAG, "Reconnect, isAutoReconnect = " + mAutoReconnect);
        if (mAutoReconnect) {
            // Calls connect after 1500 ms. Because connect only binds from state 0, a reconnect
            // that runs after a new bind has started does nothing.
            mHandler.postDelayed(() -> {
                connect();
            }, mReconnectDelayMillis);
        }
    }

    /**
     * Asks the server to drop this key through the server-call interface. It returns false if the
     * client is not ready, the lookup fails, or a RemoteException occurs, and each failure except
     * not-ready goes to the result listener with a code.
     */
    private boolean release() {
        if (!isReady()) {
            LogUtils.e(TAG, "Call releae, not ready...");
            return false;
        }

        try {
            IBinder binder = mServerBinderManagerProxy.queryBinder(IAServerCalled.class.getName());
            if (null == binder) {
                if(mResultListener != null) {
                    mResultListener.result("release", "02701", null);
                }
                return false;
            }

            IAServerCalled serverCall = IAServerCalled.Stub.asInterface(binder);
            if (null == serverCall || !serverCall.asBinder().isBinderAlive()) {
                if(mResultListener != null) {
                    mResultListener.result("release", "02702", null);
                }
                return false;
            }

            boolean result = serverCall.release(mKey);
            LogUtils.d(TAG, "Server release result: " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            if(mResultListener != null) {
                mResultListener.result("release", "02707", null);
            }
        }
        return false;
    }

    /**
     * First registers the feedback callbacks, then calls the server's init. A failed step reports
     * a code and posts the retry task. A RemoteException in the first block does not return, so
     * the init step below is still tried.
     */
    private void setupClient() {
        // Takes a local copy so a concurrent binderDied nulling the field cannot change the proxy
        // in the middle of the method.
        IAServerBinderManager proxy = mServerBinderManagerProxy;
        if (!isReady() || null == proxy) {
            LogUtils.e(TAG, "setupClient fail, Client is not ready...");
            return;
        }
        try {
            IBinder binder = proxy.queryBinder(IAServerFeedback.class.getName());
            if (null == binder) {
                if(mResultListener != null) {
                    mResultListener.result("setupClient", "02705", null);
                }
                mHandler.postDelayed(mRetrySetUpClentTask, mReinitDelayMilis);
                return;
            }

            IAServerFeedback feedback = IAServerFeedback.Stub.asInterface(binder);
            if (null == feedback || !feedback.asBinder().isBinderAlive()) {
                if(mResultListener != null) {
                    mResultListener.result("setupClient", "02702", null);
                }
                mHandler.postDelayed(mRetrySetUpClentTask, mReinitDelayMilis);
                return;
            }

            // With no init listener, both the local helper and the server's callback for this key
            // are set to null.
            if (null != mInitListener) {
                ClientBinderManager.getInstance().setInitListener(mInitListener);
                feedback.setInitCallback(mKey, ClientBinderManager.getInstance().getInitCallbackStub());
            } else {
                ClientBinderManager.getInstance().setInitListener(null);
                feedback.setInitCallback(mKey, null);
            }

            if (null != mCommandObserver) {
                ClientBinderManager.getInstance().setCommandObserver(mCommandObserver);
                feedback.subscribeCommand(mKey, ClientBinderManager.getInstance().getCommandObserverStub());
            } else {
                // The command array is kept but never sent. subscribeCommand on the server gets
                // only the key and the observer stub, and a null observer clears the local side
                // without unsubscribing on the server.
                mCommandArr = null;
                ClientBinderManager.getInstance().setCommandObserver(null);
            }

            if (null != mMPCommandObserver) {
                ClientBinderManager.getInstance().setMPCommandObserver(mMPCommandObserver);
                feedback.subscribeMPCommand(mKey, ClientBinderManager.getInstance().getMPCommandObserverStub());
            } else {
                ClientBinderManager.getInstance().setMPCommandObserver(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            if(mResultListener != null) {
                mResultListener.result("setUpClient", "02707", e);
            }
            mHandler.postDelayed(mRetrySetUpClentTask, mReinitDelayMilis);
        }

        try {
            IBinder binder = proxy.queryBinder(IAServerCalled.class.getName());
            if (null == binder) {
                if(mResultListener != null) {
                    mResultListener.result("setupClient", "02705", null);
                }
                mHandler.postDelayed(mRetrySetUpClentTask, mReinitDelayMilis);
                return;
            }

            IAServerCalled serverCall = IAServerCalled.Stub.asInterface(binder);
            if (null == serverCall || !serverCall.asBinder().isBinderAlive()) {
                if(mResultListener != null) {
                    mResultListener.result("setUpClient", "02702", null);
                }
                mHandler.postDelayed(mRetrySetUpClentTask, mReinitDelayMilis);
                return;
            }

            // A false result is stored, so isServerInitSuccess reports it even while retries are
            // pending.
            mServerInitResult = serverCall.init(mKey);
            if (!mServerInitResult) {
                LogUtils.e(TAG, "Server init fail...");
                if(mResultListener != null) {
                    mResultListener.result("setUpClient", "02702", null);
                }
                mHandler.postDelayed(mRetrySetUpClentTask, mReinitDelayMilis);
                return;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            if(mResultListener != null) {
                mResultListener.result("setUpClient", "02707", e);
            }
            mHandler.postDelayed(mRetrySetUpClentTask, mReinitDelayMilis);
        }
    }

    /**
     * Binds from state 0 and sets state 1 until onServiceConnected answers. From state 2 it only
     * repeats onConnected. From state 1 it does nothing.
     */
    public final synchronized void connect() {
        LogUtils.v(TAG, "Connect server begin......");
        if (isIdle()) {
            mConnectState = 1;
            // BIND_AUTO_CREATE starts the service if it is not running. A false return means the
            // bind could not be started, so the state goes back to 0.
            boolean result = mContext.bindService(mServerIntent, mServerServiceConn, Context.BIND_AUTO_CREATE);
            if (!result) {
                LogUtils.e(TAG, "Bind serive fail......");
                mConnectState = 0;
                if (null != mConnectStateListener) {
                    mConnectStateListener.onError("02703");
                }
            }
        } else if (isConnected()) {
            if (null != mConnectStateListener) {
                mConnectStateListener.onConnected();
            }
        }

        LogUtils.v(TAG, "Connect server end......");
    }

    /**
     * Turns off auto-reconnect and clears every queued retry and reconnect, then drops the
     * context, listeners and helper. After this, getInstance throws until init runs again.
     */
    public final synchronized void destory() {
        mAutoReconnect = false;
        mHandler.removeCallbacksAndMessages(null);
        this.mContext = null;
        this.mConnectStateListener = null;
        mResultListener = null;
        ClientBinderManager.getInstance().release();
        mInstance = null;
    }

    /**
     * Releases the key on the server and ignores the result, unlinks the death recipient, unbinds,
     * and then reports disconnection itself.
     */
    public final synchronized void disconnect() {
        if (!isConnected()) {
            LogUtils.e(TAG, "disconnect, Not connect to server...");
            return;
        }

        release();

        if (null != mServerBinderManagerProxy) {
            // Once unlinked, a later server death no longer calls binderDied, so an intentional
            // disconnect is not followed by a reconnect.
            boolean result = mServerBinderManagerProxy.asBinder().unlinkToDeath(mServerDeathRecipient, 0);
            LogUtils.d(TAG, "unlinkToDeath result: " + result);
        }

        mContext.unbindService(mServerServiceConn);
        mConnectState = 0;

        if (null != mConnectStateListener) {
            mConnectStateListener.onDisconnected();
        }
    }

    /**
     * Returns the raw state 0, 1 or 2 without taking the lock.
     */
    public int getConnectState() {
        return mConnectState;
    }

    public synchronized boolean isConnected() {
        return 2 == mConnectState;
    }

    public boolean isServerInitSuccess() {
        return mServerInitResult;
    }

    /**
     * Rejects a null or empty string before any IPC. Otherwise it looks up the server-call
     * interface and returns true only if the server's playTTS returns true. A RemoteException is
     * only logged and returns false.
     */
    public boolean playTTS(String ttsStr) {
        if (TextUtils.isEmpty(ttsStr)) {
            LogUtils.e(TAG, "playTTS fail, empty tts.");
            return false;
        }

        // A local copy, for the same reason as in setupClient.
        IAServerBinderManager proxy = mServerBinderManagerProxy;
        if (isReady() && null != proxy) {
            try {
                IBinder binder = proxy.queryBinder(IAServerCalled.class.getName());
                if (null == binder) {
                    if(mResultListener != null) {
                        mResultListener.result("playTTS", "02705", null);
                    }
                    return false;
                }

                IAServerCalled serverCall = IAServerCalled.Stub.asInterface(binder);
                if (null == serverCall || !serverCall.asBinder().isBinderAlive()) {
                    if(mResultListener != null) {
                        mResultListener.result("playTTS", "02702", null);
                    }
                    return false;
                }

                boolean result = serverCall.playTTS(ttsStr);
                LogUtils.d(TAG, "playTTS result: " + result);
                if(!result) {
                    if(mResultListener != null) {
                        mResultListener.result("playTTS", "02702", null);
                    }
                    return false;
                }

                return true;
            } catch (RemoteException e) {
                LogUtils.e(TAG, "playTTS fail", e);
            }
        }
        return false;
    }

    /**
     * Follows the same steps as playTTS, with the same failure codes, but sends a command string
     * instead.
     */
    public boolean sendMPCommand(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            LogUtils.e(TAG, "sendMPCommand fail, empty command.");
            return false;
        }

        IAServerBinderManager proxy = mServerBinderManagerProxy;
        if (isReady() && null != proxy) {
            try {
                IBinder binder = proxy.queryBinder(IAServerCalled.class.getName());
                if (null == binder) {
                    if(mResultListener != null) {
                        mResultListener.result("sendMPCommand", "02705", null);
                    }
                    return false;
                }

                IAServerCalled serverCall = IAServerCalled.Stub.asInterface(binder);
                if (null == serverCall || !serverCall.asBinder().isBinderAlive()) {
                    if(mResultListener != null) {
                        mResultListener.result("sendMPCommand", "02702", null);
                    }
                    return false;
                }

                boolean result = serverCall.sendMPCommand(cmd);
                LogUtils.d(TAG, "sendMPCommand result: " + result);
                if(!result) {
                    if(mResultListener != null) {
                        mResultListener.result("sendMPCommand", "02702", null);
                    }
                    return false;
                }

                return true;
            } catch (RemoteException e) {
                LogUtils.e(TAG, "sendMPCommand fail", e);
            }
        }

        return false;
    }

    public void setInitListener(IInitListener listener) {
        this.mInitListener = listener;
    }

    /**
     * Only stores the values. They reach the server on the next setupClient.
     */
    public void subscribeCommand(String[] cmds, ICommandObserver observer) {
        this.mCommandArr = cmds;
        this.mCommandObserver = observer;
    }

    public void subscribeMPCommand(IMPCommandObserver observer) {
        this.mMPCommandObserver = observer;
    }

    /**
     * @param context  The context which to get ApplicationContext.
     * @param key      Client key passed to the server.
     * @param listener ConnectStateListener which implement by user.
     */
    public synchronized static void init(Context context, String key, IConnectStateListener listener) {
        init(context, key, listener, null);
    }

    /**
     * Only the first call creates the instance. Later calls log a warning and ignore all
     * arguments, including the listeners, until destory clears the instance.
     */
    public synchronized static void init(Context context, String key, IConnectStateListener listener, IResultListener resultListener) {
        if (null == mInstance) {
            mInstance = new LAiuiClient(context, key, listener, resultListener);
        } else {
            LogUtils.w(TAG, "Don't need to initlize it again");
        }
    }

    /**
     * Removes any pending retry and posts one right away. mReTryTime is not reset, so a call made
     * after three failed retries leaves two more attempts.
     */
    public void retryInit() {
        LogUtils.w(TAG, "retryInit......");
        mHandler.removeCallbacks(mRetrySetUpClentTask);
        mHandler.post(mRetrySetUpClentTask);
    }
}
