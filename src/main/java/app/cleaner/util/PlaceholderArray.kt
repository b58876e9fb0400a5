package app.cleaner.util

class PlaceholderArray<E> {
    /**
     * Always a single slot holding Unit, whatever E is.
     */
    val slots: Array<Any> = Array(1) { Unit }
}
