package com.galralor.lancy.ai.client.callback;
/* Stand-in for the voice assistant SDK (the assistant app is not on this host); only what LAiuiClient and AiuiManager call. */
public interface IConnectStateListener {
    void onConnected();
    void onDisconnected();
    void onError(String msg);
}
