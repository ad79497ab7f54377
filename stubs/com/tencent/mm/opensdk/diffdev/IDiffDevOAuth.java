/*
 * Stand-in for the WeChat OpenSDK's QR sign-in (diffdev): one sign-in at a time.
 */
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener);

    boolean stopAuth();

    void removeAllListeners();
}
