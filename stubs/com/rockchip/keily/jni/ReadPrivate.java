/*
 * Stand-in for the Rockchip boxes' secure-storage reader (a vendor JNI library, not to be had
 * here). This host has no secure storage, so no code is stored in it.
 */
package com.rockchip.keily.jni;

public final class ReadPrivate {
    private ReadPrivate() {
    }

    public static String readAuthorizeCode() {
        return "";
    }

    public static String readDynamicCode() {
        return "";
    }

    public static String readActivateCode() {
        return "";
    }
}
