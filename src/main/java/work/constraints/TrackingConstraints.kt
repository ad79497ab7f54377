package work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/**
 * Completes the worker's future with a failed result; true only when the future was not already
 * done.
 */
fun isFirstTracked(workState: SettableFuture<ListenableWorker.Result>): Boolean {
    return hasFirstTrackedConstraint(workState)
}

fun isSecondTracked(workState: SettableFuture<ListenableWorker.Result>): Boolean {
    return hasSecondTrackedConstraint(workState)
}

fun hasFirstTrackedConstraint(workState: SettableFuture<ListenableWorker.Result>): Boolean {
    return workState.set(ListenableWorker.Result.failure())
}

fun hasSecondTrackedConstraint(workState: SettableFuture<ListenableWorker.Result>): Boolean {
    return workState.set(ListenableWorker.Result.retry())
}
