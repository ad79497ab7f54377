package com.galralor.derek.score.lib_native

object NativeLib {

    // Loads the 'nativelib' library when the object is first used.
    init {
        System.loadLibrary("nativelib")
    }

    external fun encrypt(origin: String): String

    external fun sign(randomString: String, timeStamp: String, serialNumber: String): String
}
