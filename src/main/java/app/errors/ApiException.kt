/*
 * Exception that carries a nullable numeric code and message plus an optional cause, built either
 * from raw values or from an ErrorCode.
 */
package app.errors

open class ApiException : Exception {

    var errCode: Int? = null
    var errMsg: String? = null

    constructor(errCode: Int?, errMsg: String?, e: Throwable? = null) : super(e) {
        this.errCode = errCode
        this.errMsg = errMsg
    }


    constructor(error: ErrorCode, e: Throwable? = null) : super(e) {
        this.errCode = error.code
        this.errMsg = error.errMsg
    }

}
