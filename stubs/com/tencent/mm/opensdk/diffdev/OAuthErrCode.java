/*
 * Stand-in for the WeChat OpenSDK's QR sign-in (diffdev), whose service can't be had here: the
 * outcome of one sign-in, as IDiffDevOAuth reports it.
 */
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK,
    WechatAuth_Err_NetworkErr,
    WechatAuth_Err_Timeout,
    WechatAuth_Err_Cancel
}
