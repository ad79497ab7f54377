package com.galralor.derek.score.network.viewmodel

import app.errors.ExceptionHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import log.AppLog

open class RequestViewModel : ViewModel() {
    fun launchRequest(
        errorBlock: (Int?, String?) -> Unit,
        responseBlock: suspend () -> Unit
    ): Job {
        // Main dispatcher lets both blocks assign LiveData values directly, so the request inside
        // must suspend rather than block.
        return viewModelScope.launch(Dispatchers.Main) {
            executeRequest(errorBlock, responseBlock)
        }
    }

    // Runs the request; on failure reports the converted error code and message and returns null.
    suspend fun <T> executeRequest(
        errorBlock: suspend (Int?, String?) -> Unit,
        responseBlock: suspend () -> T?
    ): T? {
        // Stays null when responseBlock throws, so a null return alone cannot tell a failure from
        // an empty result.
        var data: T? = null
        try {
            data = responseBlock.invoke()
        } catch (e: Exception) {
            // A cancelled scope ends here; a timeout is reported like any other failure.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            e.printStackTrace()
            AppLog.instance.logThrowable(e)
            val ex = ExceptionHandler.instance.convert(e)
            errorBlock.invoke(ex.errCode, ex.errMsg)
        }
        return data
    }
}
