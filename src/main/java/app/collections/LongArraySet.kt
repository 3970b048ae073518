/*
 * Keeps distinct longs in a growable array in insertion order, with linear-time membership tests,
 * adds and removals. Only the first size slots are live, so clear just resets size.
 */
package app.collections

/**
 * This is a simple Set<Long> mapping in a backing array.
 */
class LongArraySet {
    var size: Int = 0
        private set
    private var values: LongArray = LongArray(2)

    fun add(value: Long): Boolean {
        if (!contains(value)) {
            setAt(size, value)
            return true
        }
        return false
    }

    fun addValue(value: Long): Boolean {
        return add(value)
    }

    fun clear() {
        size = 0
    }

    /**
     * Writes without a duplicate check. An index past size extends size over the gap slots, which
     * keep whatever values they held.
     */
    fun setAt(index: Int, value: Long) {
        if (index >= values.size) {
            // Grows to double the capacity, or to index + 1 if that is larger; for example,
            // capacity 2 and index 5 gives 6.
            values = values.copyOf(kotlin.math.max(index + 1, values.size * 2))
        }
        values[index] = value
        if (index >= size) {
            size = index + 1
        }
    }

    operator fun contains(value: Long): Boolean {
        for (i in 0 until size) {
            if (values[i] == value) {
                return true
            }
        }
        return false
    }

    fun valueAt(index: Int): Long {
        return values[index]
    }

    val isEmpty: Boolean
        get() = size == 0

    fun remove(value: Long): Boolean {
        for (i in 0 until size) {
            if (value == valueAt(i)) {
                removeAt(i)
                return true
            }
        }
        return false
    }

    fun removeValue(value: Long): Boolean {
        return remove(value)
    }

    fun removeAt(index: Int): Boolean {
        if (index < size) {
            // Shifts later values left to keep the live slots packed, so order is kept.
            for (i in index until size - 1) {
                values[i] = values[i + 1]
            }
            --size
            return true
        }
        return false
    }
}
