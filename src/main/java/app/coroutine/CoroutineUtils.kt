/*
 * Runs suspend lambdas immediately on the calling thread, and reaches internal kotlinx.coroutines
 * members under the Suppress annotation. invokeSafely and its receiver variant apply the
 * completion context's thread state for the first run and report a synchronous result or exception
 * through completion. runInScope and runInScopeStrict use the ScopeCoroutine itself as the
 * continuation and finish it with makeCompletingOnce. They return the value, throw, or return
 * COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * 在当前线程直接启动挂起函数（套用上下文的线程状态），结果或异常交给 completion。
 */
internal fun <T> (suspend () -> T).invokeSafely(completion: Continuation<T>) {
    // probeCoroutineCreated lets debug probes wrap the completion; the lambda receives the wrapped
    // continuation, and the result is resumed through it.
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // restoreThreadContext runs in finally, so the previous thread-local values come back even
        // when the lambda throws.
        val oldState = updateThreadContext(context, null)
        try {
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension is delivered through completion and does
        // not propagate to the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the lambda will resume the completion itself later; any other
    // value is the finished result and is delivered now.
    if (result !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * 同 invokeSafely，但带接收者参数。
 */
internal fun <R, T> (suspend R.() -> T).invokeSafelyWithReceiver(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        val oldState = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldState)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * 在作用域协程中直接执行 block：已完成则返回结果或抛出异常，否则返回 COROUTINE_SUSPENDED。
 */
internal fun <T, R> ScopeCoroutine<T>.runInScope(receiver: R, block: suspend R.() -> T): Any? {
    // A synchronous throw is wrapped in CompletedExceptionally so it follows the same completion
    // path as a normal result.
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    // COMPLETING_WAITING_CHILDREN means child coroutines are still active, so the final outcome
    // arrives later and the caller must treat the call as suspended.
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        // state holds the job's final outcome, which can be a cancellation recorded by the job
        // rather than block's own exception.
        throw state.cause
    }
    return state.unboxState()
}

/**
 * 同 runInScope，但本协程自身的超时异常不抛出，改为返回 block 的结果。
 */
internal fun <T, R> ScopeCoroutine<T>.runInScopeStrict(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Only a timeout raised for this same scope is absorbed; every other exception, including
        // a timeout from another scope, is rethrown.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
            throw cause
        }
        // If block itself threw, its exception is still rethrown even when the scope ended by its
        // own timeout.
        if (result is CompletedExceptionally) {
            throw result.cause
        }
        return result
    }
    return state.unboxState()
}
