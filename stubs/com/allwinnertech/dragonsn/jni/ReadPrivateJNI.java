/*
 * Stand-in for the Allwinner boxes' private-partition reader (a vendor JNI library, not to be had
 * here). This host has no private partition, so every parameter reads as empty.
 */
package com.allwinnertech.dragonsn.jni;

public class ReadPrivateJNI {
    public String native_get_parameter(String key) {
        return "";
    }
}
