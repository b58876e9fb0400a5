// Stand-in for Google Play services Tasks (com.google.android.gms.tasks, not served whole): the
// Task members the app calls. Tasks here are already complete; a listener added to one runs on the
// main thread after the call returns, as with the real library.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

abstract class Task<TResult> {
    abstract val isSuccessful: Boolean

    abstract fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult>
}

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

/** A finished task: a result, or the exception it failed with. */
internal class CompletedTask<TResult>(private val result: TResult?, val exception: Exception?) : Task<TResult>() {
    override val isSuccessful: Boolean
        get() = exception == null

    override fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        return this
    }
}
