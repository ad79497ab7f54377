/*
 * IOException that copies an ErrorCode's code and message and keeps an optional cause.
 */
package app.errors

import java.io.IOException

class NetworkException: IOException {

    var errCode: Int? = null
    var errMsg: String? = null

    constructor(error: ErrorCode, e:Throwable? = null) : super(e) {
        this.errCode = error.code
        this.errMsg = error.errMsg
    }

}
