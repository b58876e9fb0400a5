package app.cleaner.util

class PlaceholderArray<E> {
    /**
     * A single slot, holding Unit until set stores a value.
     */
    val slots: Array<Any> = Array(1) { Unit }

    @Suppress("UNCHECKED_CAST")
    operator fun get(index: Int): E? = slots[index].takeIf { it != Unit } as E?

    operator fun set(index: Int, value: E) {
        slots[index] = value as Any
    }
}
