package com.esri.apps.legacyconcurrency

import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Creates a future with the callable that gives its value: set the value, then run the future.
 */
fun <T> initListenableFuture(): Pair<ListenableFutureTask.Callable<T>, ListenableFutureTask<T>> {
    val callable = ListenableFutureTask.Callable<T>()
    return callable to ListenableFutureTask(callable)
}

fun <T> createCompletedListenableFuture(value: T): ListenableFuture<T> {
    val (callable, future) = initListenableFuture<T>()
    callable.set(value)
    future.run()
    return future
}

fun <T> createFailedListenableFuture(error: Throwable): ListenableFuture<T> =
    initListenableFuture<T>().second.apply { setException(error) }

/**
 * Runs block on this executor; the returned future completes with its result or error.
 */
fun <T> ExecutorService.submitListenable(block: () -> T): ListenableFuture<T> =
    ListenableFutureTask<T> { block() }.also { execute(it) }

private fun <T> ListenableFuture<T>.getResult(onSuccess: (T?) -> Unit, onFailure: (Throwable?) -> Unit) {
    val value = try {
        get()
    } catch (e: ExecutionException) {
        return onFailure(e.cause ?: e)
    } catch (t: Throwable) {
        return onFailure(t)
    }
    onSuccess(value)
}

/**
 * Calls onSuccess with the result, or onFailure with the error, once the future is done.
 */
fun <T> ListenableFuture<T>.addCallback(onSuccess: (T?) -> Unit, onFailure: (Throwable?) -> Unit = {}) =
    addDoneListener { getResult(onSuccess, onFailure) }

fun <T> ListenableFuture<T>.addCallback(onSuccess: (T?) -> Unit) = addCallback(onSuccess, {})

@JvmName("addCallbackTo")
fun <T> addCallback(future: ListenableFuture<T>, onSuccess: (T?) -> Unit, onFailure: (Throwable?) -> Unit = {}) =
    future.addCallback(onSuccess, onFailure)

/**
 * Suspends until the future is done; cancelling the coroutine cancels the future.
 */
suspend fun <T> ListenableFuture<T>.await(): T = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel(true) }
    addCallback({
        @Suppress("UNCHECKED_CAST")
        continuation.resume(it as T)
    }, { continuation.resumeWithException(it!!) })
}
