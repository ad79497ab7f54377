package com.galralor.lancy.ai.client.callback;
/* Stand-in for the voice assistant SDK (the assistant app is not on this host); only what LAiuiClient and AiuiManager call. */
public interface ICommandObserver {
    void onCommand(String command, String data);
}
