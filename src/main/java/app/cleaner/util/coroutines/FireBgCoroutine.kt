/*
 * Private wrapper; invoking it suspends on the block, returning its result.
 */
package app.cleaner.util.coroutines

private class FireBgCoroutine<T>(private val block: suspend () -> T?) {

    suspend operator fun invoke(): T? = block()
}
